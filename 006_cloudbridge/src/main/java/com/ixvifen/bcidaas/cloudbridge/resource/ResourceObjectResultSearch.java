package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;

import lombok.ToString;

/**
 * 资源对象搜索结果类
 */
@ToString
public class ResourceObjectResultSearch implements Serializable {

    /** 分页结果的Cookie */
    private String pagedResultsCookie;

    /** 剩余的分页结果数量 */
    private int remainingPagedResults;

    /** 所有结果是否已返回 */
    private boolean allResultsReturned;

    /** 默认构造函数 */
    private ResourceObjectResultSearch() {

    }

    /**
     * 带参数的构造函数
     *
     * @param pagedResultsCookie 分页结果的Cookie
     * @param remainingPagedResults 剩余的分页结果数量
     * @param allResultsReturned 所有结果是否已返回
     */
    public ResourceObjectResultSearch(String pagedResultsCookie, int remainingPagedResults, boolean allResultsReturned) {
        // No relation between the three values is checked. For example, allResultsReturned can be
        // true while remainingPagedResults is positive.
        this.pagedResultsCookie = pagedResultsCookie;
        this.remainingPagedResults = remainingPagedResults;
        this.allResultsReturned = allResultsReturned;
    }

    /**
     * 获取分页结果的Cookie
     *
     * @return 分页结果的Cookie
     */
    public String getPagedResultsCookie() {
        return pagedResultsCookie;
    }

    /**
     * 设置分页结果的Cookie
     *
     * @param pagedResultsCookie 分页结果的Cookie
     */
    public void setPagedResultsCookie(String pagedResultsCookie) {
        this.pagedResultsCookie = pagedResultsCookie;
    }

    /**
     * 获取剩余的分页结果数量
     *
     * @return 剩余的分页结果数量
     */
    public int getRemainingPagedResults() {
        return remainingPagedResults;
    }

    /**
     * 设置剩余的分页结果数量
     *
     * @param remainingPagedResults 剩余的分页结果数量
     */
    public void setRemainingPagedResults(int remainingPagedResults) {
        // Any int is accepted, including negative values. Nothing here checks whether the count is
        // valid.
        this.remainingPagedResults = remainingPagedResults;
    }

    /**
     * 判断所有结果是否已返回
     *
     * @return true 表示所有结果已返回，false 表示仍有结果未返回
     */
    public boolean isAllResultsReturned() {
        return allResultsReturned;
    }

    /**
     * 设置所有结果是否已返回
     *
     * @param allResultsReturned true 表示所有结果已返回，false 表示仍有结果未返回
     */
    public void setAllResultsReturned(boolean allResultsReturned) {
        this.allResultsReturned = allResultsReturned;
    }
}
