/*
 * Wraps a list as Links and returns that same list from getLinks, with no copy.
 */
package app.trace;

import java.util.List;

/** 由给定列表构成的 {@code Links}。 */
public final class ListLinks extends Links {
    public final List<Object> links;

    public ListLinks(List<Object> links) {
        this.links = links;
    }

    @Override
    public List<Object> getLinks() {
        return links;
    }
}
