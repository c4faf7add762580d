/*
 * Serializable page of results holding its own copy of the data, a total count, a page size, a
 * page number and optional sort values; Jackson omits the sort values from JSON when they are
 * null. All instances come from the static factories. logic slices an in-memory list into one
 * page, treating the number as zero-based.
 */
package com.ixvifen.bcidaas.common.query;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页对象
 */
public class Page<T>
        implements Serializable {

    /**
     * Final and filled only by the constructor; getData returns this live list.
     */
    private final List<T> data = new ArrayList<>();

    private long total;

    private int size;

    private int number;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Object> sortValues;

    /**
     * start is size * number, and at most size items from there are copied, while total is the
     * full list size. Example: 25 items, size 10, number 2 gives items 20 to 24 with total 25. A
     * number past the end gives empty data with total still set. Null content gives an empty page
     * with zero fields.
     */
    public static <T> Page<T> logic(List<T> content, int size, int number) {
        if (content != null) {
            List<T> _content = new ArrayList<T>();
            int start = size * number;
            for (int i = start; i < content.size(); i++) {
                if (i >= start + size) {
                    break;
                }
                T temp = content.get(i);
                _content.add(temp);
            }
            return new Page<T>(_content, content.size(), size, number, null);
        }

        return new Page<T>();
    }

    private Page() {
    }

    /**
     * Null size or number is stored as 0. Elements are copied into the page's own list, so later
     * changes to the argument list do not reach the page.
     */
    private Page(List<T> data, long total, Integer size, Integer number, List<Object> sortValues) {
        if (data != null) {
            this.data.addAll(data);
        }
        this.total = total;
        this.size = (size != null ? size : 0);
        this.number = (number != null ? number : 0);
        this.sortValues = sortValues;
    }

    public static <T> Page<T> newInstance() {
        return new Page<T>();
    }

    /**
     * A null list is treated as empty; total becomes the list size, and size and number are both
     * 0.
     */
    public static <T> Page<T> newInstance(List<T> data) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        return Page.newInstance(data, data.size(), 0, 0);
    }

    public static <T> Page<T> newInstance(List<T> data, long total, Integer size, Integer number) {
        return new Page<T>(data, total, size, number, null);
    }

    public static <T> Page<T> newInstance(List<T> data, long total, Integer size, Integer number, List<Object> sortValues) {
        return new Page<T>(data, total, size, number, sortValues);
    }

    public List<T> getData() {
        return data;
    }

    public long getTotal() {
        return total;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getNumber() {
        return number;
    }

    public List<Object> getSortValues() {
        return sortValues;
    }

    @Override
    public String toString() {
        return String.format("data:%s, total:%s, size:%s, number:%s, sortValues:%s", getData(), getTotal(), getSize(), getNumber(), getSortValues());
    }

}
