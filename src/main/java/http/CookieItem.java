/*
 * Immutable name and value of one cookie, fixed in the constructor and read back through the two
 * getters.
 */
package http;

/**
 * A cookie given in {@link HttpOptions}.
 */
public class CookieItem {
    private final String name;
    private final String value;

    public CookieItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
