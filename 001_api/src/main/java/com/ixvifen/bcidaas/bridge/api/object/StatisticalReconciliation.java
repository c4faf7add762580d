package com.ixvifen.bcidaas.bridge.api.object;

import lombok.Data;

/**
 * 数据同步统计结果
 **/
@Data
public class StatisticalReconciliation {

    /**
     * 业务子系统属于当前根组织的数量
     */
    private int orgNumber;

    /**
     * 业务子系统属于当前根组织的用户个数
     */
    private int accNumber;
}
