/*
 * Pairs an immutable header name with its value, both set at construction.
 */
package game.main;

public class HeaderItem {
    public final String name;

    public final String value;

    public HeaderItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
