/*
 * Shows a terms dialog whose buttons stay disabled until its text has been scrolled to the end,
 * then accepts or refuses according to the host activity. onCreateDialog builds the AlertDialog
 * from the arguments set by newInstance. onResume finds the dialog's title, message, buttons and
 * scroll view, styles them and attaches a scroll listener that drives enableButtons. The button
 * fields are only filled in onResume, so enableButton does nothing before then. onDestroyView then
 * recreates or finishes the host depending on whether acceptance happened.
 */
package com.melvonor.melvonor.cgu

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.LoginActivity
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.wrapper.LoginWrapper

class CguFragment : DialogFragment() {

    /**
     * Resource id of the terms text, also checked in onDestroyView to decide whether the host is
     * finished.
     */
    private var cguRef: Int = R.string.cgu

    /**
     * Set only by the positive button and read in onDestroyView.
     */
    private var positiveBtnClicked = false

    private lateinit var alertDialog: AlertDialog
    private var contentScrollView: NestedScrollView? = null
    private var negativeBtn: Button? = null
    private var positiveBtn: Button? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Missing arguments fall back to the default terms and version resources.
        this.cguRef = arguments?.getInt(CGU_REF, R.string.cgu) ?: R.string.cgu
        val cguVersionRef = arguments?.getInt(CGU_VERSION_REF, R.string.cgu_version) ?: R.string.cgu_version

        this.alertDialog = AlertDialog.Builder(requireContext(), R.style.AppTheme)
            .setTitle(R.string.cgu_title)
            .setMessage(resources.getString(cguRef))
            .setNegativeButton(if (activity is LoginActivity) R.string.cgu_refuse else R.string.cgu_disconnect) { _, _ ->
                if (activity is LoginActivity) {
                    (activity as LoginActivity).disableLogin()
                } else {
                    LoginWrapper().logout(requireContext(), activity !is DialogActivity)
                }
            }.setPositiveButton(R.string.cgu_accept) { _, _ ->
                positiveBtnClicked = true
                // The version string resource must parse as an integer, otherwise toInt throws a
                // NumberFormatException.
                if (activity is LoginActivity) (activity as LoginActivity).enableLogin() else LoginTools.setCgu(requireContext(), getString(cguVersionRef).toInt())
            }.create()

        this.alertDialog.setOnShowListener {
            // Passes false while no scroll view has been stored yet, and the button fields only
            // react once onResume has filled them.
            enableButton(contentScrollView != null && isBottom(contentScrollView!!))
        }

        // The custom window animation applies only outside MelvonorActivity hosts.
        if (activity !is MelvonorActivity) {
            val window = alertDialog.window
            val wlp = window?.attributes

            wlp?.windowAnimations = R.style.CguDialogAnimation
        }

        return alertDialog
    }

    private fun isBottom(scrollView: NestedScrollView): Boolean {
        val child = scrollView.getChildAt(0)
        // For example, with a child bottom of 1200, a height of 800 and scrollY 400, 1200 <= 1200
        // gives true, while scrollY 399 gives false.
        return child.bottom <= scrollView.height + scrollView.scrollY
    }

    private fun enableButton(enabled: Boolean) {
        negativeBtn?.apply {
            isEnabled = enabled
            // Enabled buttons use the theme primary color and disabled ones the platform gray.
            setTextColor(ContextCompat.getColor(context, if (enabled) R.color.colorAppThemePrimary else android.R.color.darker_gray))
        }

        positiveBtn?.apply {
            isEnabled = enabled
            setTextColor(ContextCompat.getColor(context, if (enabled) R.color.colorAppThemePrimary else android.R.color.darker_gray))
        }
    }

    override fun onResume() {
        super.onResume()

        alertDialog.findViewById<TextView>(R.id.alertTitle)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
        }

        alertDialog.findViewById<TextView>(android.R.id.message)?.apply {
            autoLinkMask = Linkify.ALL
            setTextIsSelectable(true)
        }

        // button2 and button1 are the platform ids of the AlertDialog's negative and positive
        // buttons.
        negativeBtn = (alertDialog.findViewById<View>(android.R.id.button2) as? Button)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        positiveBtn = (alertDialog.findViewById<View>(android.R.id.button1) as? Button)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

        // The buttons stay disabled until the terms have been scrolled to the end
        val scrollView = alertDialog.findViewById<View>(R.id.scrollView) as? NestedScrollView
        scrollView?.apply {
            viewTreeObserver.addOnScrollChangedListener(
                object : ViewTreeObserver.OnScrollChangedListener {
                    override fun onScrollChanged() {
                        // Here this@apply is the scroll view and this is the listener itself, so
                        // enableButtons can unregister it.
                        enableButtons(this@apply, this)
                    }
                })
            // Posting runs the check after layout, when the heights are known, so text short
            // enough to fit enables the buttons at once without waiting for a scroll.
            post { enableButtons(this) }
        }
        contentScrollView = scrollView
    }

    override fun onDestroyView() {
        // After acceptance, a host that is a PrivateActivity is recreated. Otherwise, when the
        // default or zero terms reference was shown, the host is finished, which also covers
        // refusal and plain dismissal.
        if (positiveBtnClicked && activity !is DialogActivity) {
            (activity as? PrivateActivity)?.recreate()
        } else {
            if (cguRef == 0 || cguRef == R.string.cgu) activity?.finish()
        }
        super.onDestroyView()
    }

    private fun enableButtons(scrollView: NestedScrollView, listener: ViewTreeObserver.OnScrollChangedListener? = null) {
        val isBottom = isBottom(scrollView)
        enableButton(isBottom)
        // Once the bottom is reached the listener is removed, so the buttons stay enabled even if
        // the user scrolls back up.
        if (isBottom && listener != null) {
            scrollView.viewTreeObserver?.removeOnScrollChangedListener(listener)
        }
    }

    companion object {
        const val TAG = "CguFragment"
        const val CGU_REF = "cguRef"
        const val CGU_VERSION_REF = "cguVersionRef"

        @JvmStatic
        @JvmOverloads
        fun newInstance(cguRef: Int? = null, cguVersionRef: Int? = null): CguFragment {
            val fragment = CguFragment()

            val args = Bundle()
            cguRef?.let { args.putInt(CGU_REF, cguRef) }
            cguVersionRef?.let { args.putInt(CGU_VERSION_REF, cguVersionRef) }

            fragment.arguments = args
            return fragment
        }
    }
}
