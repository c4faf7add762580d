package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ObjectEntity;

/**
 * A resource record (ObjectType.RSC).
 */
public class Resource extends ObjectEntity {
}
