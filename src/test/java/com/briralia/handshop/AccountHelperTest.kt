/*
 * Tests AccountHelper and the functions in AccountHelperKt against BackendServer's seed data, with
 * BackendTest running requests on the test thread. The seed signs in user org 2001 of shop 1001 as
 * staff. signInAs rewrites the cached user's role list and current role, while shop and role build
 * LoginShopInfo and RoleInfo values. The tests cover sign-in state, which roles can be switched
 * to, changing identity, selecting a shop, the identity switch label, server refreshes of the
 * account and several account checks. BackendTest resets the server after each test, so every test
 * starts from the seed.
 */
package com.briralia.handshop

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.briralia.backend.BackendServer
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.helper.ForegroundNotification
import com.briralia.handshop.modle.LoginShopInfo
import com.briralia.handshop.modle.NetworkBottomNavigationItem
import com.briralia.handshop.modle.RoleInfo
import com.briralia.handshop.modle.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AccountHelperTest : BackendTest() {
    private fun role(type: Int, name: String) = RoleInfo().apply { roleType = type; roleName = name }

    private fun shop(bossOrgId: Long, vararg roles: RoleInfo, hq: Boolean = false) = LoginShopInfo().apply {
        this.bossOrgId = bossOrgId; isHeadquarters = hq; roleInfoList = roles.toList()
    }

    /**
     * roles must not be empty, since the first one becomes the current role. The later checks read
     * the updated user back through AccountHelper.
     */
    private fun signInAs(vararg roles: RoleInfo, block: User.() -> Unit = {}) = AccountHelper.updateUserCache(
        AccountHelper.getUser().apply {
            roleTypeList = roles.toList(); roleType = roles[0].roleType; roleInfo = roles[0]; block()
        })

    @Test
    fun theSignInStandInSignsInAsTheBackEndsUser() {
        assertTrue(AccountHelper.isLogin())
        // The seed gives user org 2001, boss org 1001 and a staff account.
        assertEquals(2001, AccountHelper.getUser().orgId)
        assertEquals(1001, AccountHelper.getBossOrgId())
        assertTrue(AccountHelper.isFromStaff())
    }

    @Test
    fun switchableRolesDropRoles5And6OnlyInTheMeichangEditionsOwnShop() {
        signInAs(role(4, "店员"), role(5, "督导"), role(6, "总部")) { loginOrgId = 1001 }
        // With three roles and loginOrgId 1001, all three are offered outside the "meichang"
        // channel.
        assertEquals(3, AccountHelperKt.getChangeIdentityRoleInfoList().size)
        System.setProperty("handshop.channel", "meichang")
        try {
            // In the meichang channel with the shop's own org 1001, roles 5 and 6 drop out and
            // only 4 remains; with loginOrgId 9 all three return. finally clears the property so
            // other tests see the default channel.
            assertEquals(listOf(4), AccountHelperKt.getChangeIdentityRoleInfoList().map { it.roleType })
            AccountHelper.updateUserCache(AccountHelper.getUser().apply { loginOrgId = 9 })
            assertEquals(3, AccountHelperKt.getChangeIdentityRoleInfoList().size)
        } finally {
            System.clearProperty("handshop.channel")
        }
    }

    @Test
    fun changingIdentityRestartsTheMainScreenAndRecordsTheUse() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        // Switching from the seed's staff role lands on role 1 in both the cached user and
        // User.currentRoleType. It also restarts YCMainActivity with EXCHANGE_ROLE true, updates
        // the foreground notification text and writes exactly one useRecords row with the shop and
        // the new role.
        AccountHelperKt.changeOtherIdentity(main)
        assertEquals(1, AccountHelper.getUser().roleType)
        assertEquals(1, User.currentRoleType)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(YCMainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("EXCHANGE_ROLE", false))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(ForegroundNotification.ID)
        assertEquals("当前身份：老板", shadowOf(notification).contentText)
        val record = BackendServer.rows("useRecords").single()
        assertEquals(1001, record["bossOrgId"].asLong())
        assertEquals(1, record["roleType"].asInt())
    }

    @Test
    fun selectingAShopAndRoleUpdatesTheCachedUser() {
        // Selecting shop 1002 with role 4 makes 1002 the boss org and 4 the role, and records one
        // use row for 1002.
        AccountHelperKt.selectShopAndRole(shop(1002, role(4, "店员")), role(4, "店员"))
        assertEquals(1002, AccountHelper.getBossOrgId())
        assertEquals(4, AccountHelper.getUser().roleType)
        assertEquals(1002, BackendServer.rows("useRecords").single()["bossOrgId"].asLong())
    }

    @Test
    fun theIdentityViewNamesTheOtherRoleOnlyWhenThereAreExactlyTwo() {
        val tv = TextView(RuntimeEnvironment.getApplication())
        signInAs(role(4, "店员"))
        AccountHelperKt.setChangeIdentityView(tv)
        assertEquals(View.GONE, tv.visibility)
        signInAs(role(4, "店员"), role(1, "老板"))
        AccountHelperKt.setChangeIdentityView(tv)
        assertEquals(View.VISIBLE, tv.visibility)
        assertEquals("切换  老板", tv.text.toString())
        assertNotNull(tv.compoundDrawables[2])
        signInAs(role(4, "店员"), role(1, "老板"), role(6, "总部"))
        AccountHelperKt.setChangeIdentityView(tv)
        assertEquals("切换身份", tv.text.toString())
    }

    @Test
    fun serverCallsReadAndUpdateTheAccount() {
        // The seed has 2350 waiting commission. With all users removed, the call still answers,
        // with a total of 0. reset then restores the seed for the rest of this test.
        assertEquals(2350, AccountHelperKt.getStaffCommission().blockingFirst().waitCommission)
        BackendServer.db.withArray("users").removeAll()
        assertEquals(0, AccountHelperKt.getStaffCommission().blockingFirst().totalCommission)
        BackendServer.reset()

        AccountHelper.updateUserCache(AccountHelper.getUser().apply { name = "old" })
        // refreshOrgInfo fetches the name from the server and overwrites the cached "old" one.
        assertEquals("王小明", AccountHelperKt.refreshOrgInfo().blockingFirst().name)
        assertEquals("王小明", AccountHelper.getUser().name)

        // Renames every role of the first user's first shop on the server; refreshLoginShopInfo
        // then returns the two shops, and the cached current role picks up the new name.
        BackendServer.rows("users")[0]["loginShopList"][0]["roleInfoList"].forEach {
            (it as com.fasterxml.jackson.databind.node.ObjectNode).put("roleName", "金牌店员")
        }
        assertEquals(2, AccountHelperKt.refreshLoginShopInfo().blockingFirst().size)
        assertEquals("金牌店员", AccountHelper.getUser().roleInfo.roleName)
    }

    @Test
    fun accountChecks() {
        // Roles 4 and 6 with loginOrgId 1001 and isAdminClient give a headquarters identity, a
        // valid login, the own shop and visitor access. Making the login shop a headquarters one
        // then turns visitor access off.
        signInAs(role(4, "店员"), role(6, "总部")) { loginOrgId = 1001; isAdminClient = true }
        assertTrue(AccountHelperKt.haveHeadquartersIdentity())
        assertTrue(AccountHelperKt.loginValid())
        assertTrue(AccountHelperKt.isOwnShop())
        assertTrue(AccountHelperKt.visitorEnable())
        AccountHelper.updateUserCache(AccountHelper.getUser().apply { loginShopInfo = shop(1001, role(4, "店员"), hq = true) })
        assertFalse(AccountHelperKt.visitorEnable())

        AccountHelper.updateUserCache(AccountHelper.getUser().apply {
            loginShopList = listOf(shop(1001, role(4, "店员"), role(1, "老板")), shop(1002, role(4, "店员")))
        })
        // A list where each shop has role 4 counts as staff-only even though one shop also has
        // role 1; a shop holding only role 1 makes the check false.
        assertTrue(AccountHelperKt.isOnlyHaveStaffRole())
        AccountHelper.updateUserCache(AccountHelper.getUser().apply {
            loginShopList = listOf(shop(1001, role(4, "店员")), shop(1002, role(1, "老板")))
        })
        assertFalse(AccountHelperKt.isOnlyHaveStaffRole())

        val items = listOf(
            NetworkBottomNavigationItem().apply { jumpRelationType = 6; jumpUrl = "{\"checkPointId\":77}" },
            NetworkBottomNavigationItem().apply { jumpRelationType = 2; jumpUrl = "{\"checkPointId\":88}" },
        )
        // The type-6 item yields the checkPointId 77 from its jumpUrl JSON; the type-2 item's 88
        // is left out, and null input gives an empty list.
        assertEquals(listOf(77L), AccountHelperKt.getWhiteGroupIds(items))
        assertEquals(emptyList<Long>(), AccountHelperKt.getWhiteGroupIds(null))
    }
}
