package com.ixvifen.bcidaas.common.exception.object;

/**
 * <code>ExType</code> 异常类型接口.
 **/
public interface ExType {

    /**
     * 获取异常编码.
     *
     * @return the code
     */
    String getCode();

    /**
     * http状态.
     *
     * @return the http status
     */
    int getStatus();

    /**
     * 获取异常名称.
     *
     * @return the name
     */
    String getName();

    /**
     * 异常参数类型？.
     *
     * @return the argument types
     */
    Class<?>[] getArgumentTypes();

    /**
     * 获取参数的长度?.
     *
     * @return the argument types length
     */
    int getArgumentTypesLength();

    /**
     * 当前异常是否存在argument.
     *
     * @return the argument types boolean
     */
    boolean getMustHasArguments();

}
