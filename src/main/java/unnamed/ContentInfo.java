package unnamed;

/**
 * One picture of a list: its title, the SMS text that buys it, the number that text goes to and
 * the price shown.
 */
public final class ContentInfo {
    private String title;
    private String description;
    private String author;
    private String extraText;

    ContentInfo(String title, String description, String author, String extraText) {
        this.title = title;
        this.description = description;
        this.author = author;
        this.extraText = extraText;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getExtraText() {
        return extraText;
    }

    public final String toString() {
        return title;
    }
}
