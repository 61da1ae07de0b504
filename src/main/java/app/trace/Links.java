/*
 * Wraps a list of at most 32 entries as a read-only Links; the nested Builder only holds a
 * non-null parent.
 */
package app.trace;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

/** 最多 32 项的不可修改链接列表。 */
public abstract class Links {

    public abstract List<Object> getLinks();

    // 从给定的链接列表构建一个新的 {@code Links}。
    public static Links fromList(List list) {
        // Size is read before the check, so null throws NullPointerException and 33 or more
        // entries throw IllegalStateException.
        Preconditions.checkState(list.size() <= 32, "Invalid size");
        return new ListLinks(Collections.unmodifiableList(list));
    }

    public static final class Builder {
        public static final Links EMPTY = fromList(Collections.emptyList());
        public final Links parent;

        public Builder(Links links) {
            Preconditions.checkNotNull(links, "parent");
            this.parent = links;
        }
    }
}
