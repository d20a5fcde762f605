package pip.online.ui;

/**
 * An online style: the URL of its icon and the id of its folder on the server.
 */
public class PipItem {

    public String url;
    public String folderId;

    public PipItem(String url, String folderId) {
        this.url = url;
        this.folderId = folderId;
    }
}
