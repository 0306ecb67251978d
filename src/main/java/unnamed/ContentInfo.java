package unnamed;

/**
 * One picture of a list: its title, the SMS text that buys it, the number that text goes to and
 * the price shown.
 */
public final class ContentInfo {
    private String title;
    private String smsText;
    private String smsNumber;
    private String price;

    /**
     * Package-private: ImageCatalog builds each one from the attributes of a picture element. The
     * fields never change after this.
     */
    ContentInfo(String title, String smsText, String smsNumber, String price) {
        this.title = title;
        this.smsText = smsText;
        this.smsNumber = smsNumber;
        this.price = price;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSmsText() {
        return smsText;
    }

    public final String getSmsNumber() {
        return smsNumber;
    }

    public final String getPrice() {
        return price;
    }

    /**
     * Gives the title, so any list that shows the object shows its title.
     */
    public final String toString() {
        return title;
    }
}
