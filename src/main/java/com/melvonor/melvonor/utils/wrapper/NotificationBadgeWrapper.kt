/*
 * Exposes the fixed badge key "alerts" as a companion function that Java can call as a static
 * method.
 */
package com.melvonor.melvonor.utils.wrapper

import com.melvonor.melvonor.utils.NotificationBadgeWrapperInterface
import kotlin.jvm.JvmStatic

class NotificationBadgeWrapper : NotificationBadgeWrapperInterface {
    companion object {
        @JvmStatic fun getAlertsKey(): String {
            return "alerts"
        }
    }
}
