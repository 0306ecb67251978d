package unnamed;

public final class ResultCache {
    static {
        Static.regClass(15);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
