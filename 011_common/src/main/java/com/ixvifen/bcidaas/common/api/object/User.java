package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ObjectEntity;

/**
 * A user record (ObjectType.USR).
 */
public class User extends ObjectEntity {
}
