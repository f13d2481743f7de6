package com.briralia.handshop.modle

import java.io.Serializable

/** The signed-in user: the organisation, the shop signed into and the role taken there. */
class User : Serializable {
    var orgId: Long = 0
    var loginOrgId: Long = 0
    var name: String? = null
    var isAdminClient: Boolean = false
    var roleType: Int = 0
    var roleInfo: RoleInfo = RoleInfo()
    var roleTypeList: List<RoleInfo> = emptyList()
    var loginShopInfo: LoginShopInfo = LoginShopInfo()
    var loginShopList: List<LoginShopInfo> = emptyList()

    companion object {
        /** The role in use now, for the parts of the app that ask without a user at hand. */
        @JvmStatic
        var currentRoleType: Int = 0
            private set

        @JvmStatic
        fun setCurrentRloeType(roleType: Int) {
            currentRoleType = roleType
        }
    }
}

class RoleInfo : Serializable {
    var roleType: Int = 0
    var roleName: String? = null

    /** How the role is named where the user switches to it. */
    @get:com.fasterxml.jackson.annotation.JsonIgnore
    val changeIdentityStr: CharSequence?
        get() = roleName
}

class LoginShopInfo : Serializable {
    var bossOrgId: Long = 0
    var orgName: String? = null
    var isHeadquarters: Boolean = false
    var roleInfoList: List<RoleInfo> = emptyList()
}

class DiyDisplayInfo : Serializable {
    var checkPointId: Long = 0
}

class NetworkBottomNavigationItem : Serializable {
    var jumpRelationType: Int = 0
    var jumpUrl: String = ""
}
