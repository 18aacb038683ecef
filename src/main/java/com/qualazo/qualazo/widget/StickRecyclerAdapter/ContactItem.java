package com.qualazo.qualazo.widget.StickRecyclerAdapter;

/**
 * A row of a {@link BaseHeaderAdapter} list: either a section header (type 1, its text in header) or
 * a data row (type 2) carrying its item and the header of its section. The item is also read as
 * getItem()/getBean() and the header as getLabel()/getYear(), the names the lists use.
 */
public class ContactItem<T> {
    private final T data;
    private final int itemType;
    private final String header;

    public ContactItem(T data, int itemType, String header) {
        this.data = data;
        this.itemType = itemType;
        this.header = header;
    }

    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public T getItem() {
        return data;
    }

    public T getBean() {
        return data;
    }

    public String getHeader() {
        return header;
    }

    public String getLabel() {
        return header;
    }

    public String getYear() {
        return header;
    }
}
