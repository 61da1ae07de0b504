package app.trace;

import java.util.Collections;
import java.util.List;

/** 最多 32 项的不可修改链接列表。 */
public abstract class Links {

    public abstract List<Object> getLinks();

    // 从给定的链接列表构建一个新的 {@code Links}。
    public static Links fromList(List list) {
        boolean z = true;
        // More than 32 entries throws IllegalStateException; exactly 32 is accepted.
        if (list.size() > 32) {
            z = false;
        }
        if (z) {
            // This is a read-only view, not a copy, so later changes to the caller's list still
            // show through.
            List unmodifiableList = Collections.unmodifiableList(list);
            return new ListLinks(unmodifiableList);
        }
        throw new IllegalStateException("Invalid size");
    }

    public static final class Builder {
        public static final Links EMPTY = fromList(Collections.emptyList());
        public final Links parent;

        public Builder(Links links) {
            b.c.a.b.a_2.d(links, "parent");
            this.parent = links;
        }
    }
}
