/*
 * Shows a server notification as an AlertDialog on the activity carried by the AlertConfig.
 * display checks the app and the context, then showNotification maps the notification's action
 * code onto the cancelable, OK-button and custom-layout fields and picks the message. createDialog
 * builds and shows the dialog from those fields, and one bind path then fills the buttons of the
 * custom layout. Because the fields are shared, createDialog must run after showNotification has
 * set them for the same alert.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import com.seldenor.company.R
import com.seldenor.company.app.App
import com.seldenor.company.apps.PackageLauncher
import com.seldenor.company.errorbuilder.ErrorDispatcher
import com.seldenor.company.errorbuilder.errors.FatalError
import com.seldenor.company.errorbuilder.errors.notification.NotificationAlert
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.AlertConfig
import com.seldenor.company.network.model.common.ServerConfig.AndroidConfig.RelevantPackage

/**
 * Option fields are rewritten on every showNotification call, so one instance holds only the
 * latest alert's settings.
 */
class NotificationAlertDisplay : AlertDisplay {

    private var url: String? = null
    private var cancelable: Boolean = false
    private var showOkButton: Boolean = false
    private var customLayout: Boolean = false

    private fun createDialog(activity: Activity, title: String?, message: String?): AlertDialog {

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title).setMessage(message)
        // The bind methods look up their views in this layout and skip any view they cannot find.
        if (customLayout) {
            builder.setView(R.layout.notification_alert)
        }
        // Only the non-cancelable case changes the builder, whose default leaves the dialog
        // cancelable.
        if (!cancelable) {
            builder.setCancelable(false)
        }
        val dialog = builder.create()
        // The OK button uses the negative slot and only dismisses the dialog. Its label comes from
        // the App instance resources, and display has already checked that the App instance is not
        // null.
        if (showOkButton) {
            val app = App.getInstance()
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, app.resources.getString(R.string.okWithCapital)) { dlg, _ ->
                dlg.dismiss()
            }
        }
        if (!cancelable) {
            dialog.setCanceledOnTouchOutside(false)
        }
        // Shown before returning because the bind methods look up layout views, which findViewById
        // finds only after the dialog is shown.
        dialog.show()
        return dialog
    }

    /**
     * The click listener opens the url this dialog was bound with, not a later alert's.
     */
    private fun bindUrlButton(activity: Activity, text: String, dialog: AlertDialog) {
        val button = dialog.findViewById<Button>(R.id.urlButton)
        val view1 = dialog.findViewById<View>(R.id.view)

        val link = url
        // The button and the view are shown independently, so a layout that lacks one still gets
        // the other.
        if (button != null) {
            button.visibility = View.VISIBLE
            button.text = text
            button.setOnClickListener {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
        if (view1 != null) {
            view1.visibility = View.VISIBLE
        }
    }

    /**
     * Shares urlButton2 with bindDismissButton; showNotification calls only one of them per
     * dialog.
     */
    private fun bindNetworkButton(dialog: AlertDialog, packages: List<RelevantPackage>) {
        val button = dialog.findViewById<Button>(R.id.urlButton2)
        if (button != null) {
            button.visibility = View.VISIBLE
            button.setText(R.string.run_netwa)
            // launchFirstInstalled receives the dialog's context, and the dialog stays open after
            // the tap because the listener does not dismiss it.
            button.setOnClickListener {
                PackageLauncher.launchFirstInstalled(dialog.context, packages)
            }
        }
    }

    private fun bindDismissButton(text: String, dialog: AlertDialog) {
        val view2 = dialog.findViewById<View>(R.id.view2)
        val button = dialog.findViewById<Button>(R.id.urlButton2)
        if (button != null) {
            button.visibility = View.VISIBLE
            button.text = text
            button.setOnClickListener {
                dialog.dismiss()
            }
        }
        if (view2 != null) {
            view2.visibility = View.VISIBLE
        }
    }

    /**
     * Expects displayConfig.error to be a NotificationAlert. That cast is outside display's try,
     * so any other error type throws a ClassCastException to display's caller.
     */
    private fun showNotification(displayConfig: AlertConfig, activity: Activity?) {
        val title = displayConfig.error.title
        var message: String? = displayConfig.error.message
        val notification = (displayConfig.error as NotificationAlert).model
        val action = notification.action
        val buttonText = notification.buttonText
        val secondButtonText = notification.secondButtonText
        // Kept in a field so the url button listener can open it later.
        url = notification.url
        // Set when the relevant-package branch replaces the message; it then means only the
        // network button is bound.
        var networkRun = false

        // Устанавливаем поведение, с которым будет показано уведомление:
        // 0 и 2 - флаг cancelable, 1 - с кнопкой "Ок", 2 и 3 - с кастомным макетом
        cancelable = action == 0 || action == 2
        showOkButton = action == 1
        // Any action value outside 0 to 3 leaves all three flags false.
        customLayout = action == 2 || action == 3

        // With no activity nothing is shown, though the option fields above are already updated.
        if (activity != null) {
            // Используем связанные пакеты если доступна информация о них
            val relevantPackages = notification.serverConfig?.android?.relevantPackages
            // Needs a payload and at least one installed relevant package; the message is then
            // replaced and may become null.
            if (notification.hasPayload() && relevantPackages != null && PackageLauncher.isAnyInstalled(activity, relevantPackages)) {
                message = notification.serverConfig?.android?.relevantPackageMessage
                networkRun = true
            }

            val dialog = createDialog(activity, title, message)
            // The network branch takes priority over customLayout: when both apply, the url and
            // dismiss buttons stay hidden even if their texts are set.
            if (networkRun) {
                // Skips binding when relevantPackages is null.
                with(relevantPackages) { bindNetworkButton(dialog, this ?: return@with) }
            } else if (customLayout) {
                // Each button is bound only when its text is present, so a notification with only
                // one text shows only one button.
                buttonText?.let { bindUrlButton(activity, it, dialog) }
                secondButtonText?.let { bindDismissButton(it, dialog) }
            }
        }
    }

    override fun display(displayConfig: AlertConfig) {
        // createDialog reads the OK label through App.getInstance(), so display stops early when
        // there is no App instance.
        if (App.getInstance() == null) {
            return
        }
        val activity: Activity? = try {
            // A context that is not an Activity is reported as fatal; a null context displays nothing.
            displayConfig.context as Activity?
        } catch (cce: ClassCastException) {
            // The cast failure is reported through ErrorDispatcher as a FatalError, and this
            // notification is dropped.
            ErrorDispatcher().reportFatal(FatalError(cce))
            return
        }

        showNotification(displayConfig, activity)
    }

}
