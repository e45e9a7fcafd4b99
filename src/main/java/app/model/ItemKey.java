/*
 * Bundles content elements with a delimiter, weight, label and code, and builds its hash from only
 * the delimiter, code and label.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import app.content.ContentElement;
import app.hashing.HashUtils;

public final class ItemKey {
    public final List<ContentElement> items;
    public final char delimiter;
    public final double weight;
    public final String label;
    public final String code;

    public ItemKey(ArrayList items, char delimiter, double weight, String label, String itemId) {
        this.items = items;
        this.delimiter = delimiter;
        this.weight = weight;
        this.label = label;
        this.code = itemId;
    }

    /**
     * Combines str through HashUtils, seeded with the delimiter times 31, then adds itemId's hash,
     * so a null itemId throws NullPointerException.
     */
    public static int hashOf(char delimiter, String str, String itemId) {
        int hash = HashUtils.combine(str, (delimiter + 0) * 31, 31);
        return itemId.hashCode() + hash;
    }

    @Override
    public final int hashCode() {
        // Passes code as str and label as itemId, so label must be non-null.
        return hashOf(this.delimiter, this.code, this.label);
    }
}
