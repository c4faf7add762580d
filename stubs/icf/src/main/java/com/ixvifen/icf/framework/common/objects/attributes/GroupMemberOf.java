// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the groups the account is a member of.
 */
public final class GroupMemberOf {

    public static final String NAME = "__GROUP_MEMBER_OF__";

    private GroupMemberOf() {
    }
}
