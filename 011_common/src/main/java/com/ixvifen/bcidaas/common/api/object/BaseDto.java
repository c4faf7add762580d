package com.ixvifen.bcidaas.common.api.object;

import java.io.Serializable;

/**
 * 基本Dto接口
 */
public interface BaseDto extends Serializable {

    /**
     * 查表数据
     */
    interface Lookup extends Serializable {
    }

}
