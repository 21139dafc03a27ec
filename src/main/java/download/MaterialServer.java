package download;

/**
 * The one setting for the material server's address (sticker packs, backgrounds, frames,
 * templates, cloud music). The code writes full addresses on the given hosts and passes each
 * through {@link #url(String)}. By default the address stays as given; when the setting holds
 * another base, such as "http://127.0.0.1:8000/", the given scheme and host are replaced by it
 * and the path is kept. It starts from the system property "material.server", and
 * {@link #setAddress(String)} changes it.
 */
public class MaterialServer {

    private static String address = System.getProperty("material.server");

    /** A base ending in "/", or null to keep the given addresses. */
    public static void setAddress(String base) {
        address = base;
    }

    public static String url(String url) {
        if (address == null) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return address + url.substring(pathStart + 1);
    }
}
