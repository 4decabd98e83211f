package com.seldenor.company.ui.profilelist.agreement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.ui.profilelist.callbacks.DismissCallback;
import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenHost;
import com.seldenor.company.util.init.license.LicenseHolder;

import ru.noties.markwon.Markwon;

/**
 * Shows the agreement text kept in LicenseHolder. Accept stores this version as accepted, closes
 * the screen and tells the activity. Back does not close it.
 */
public class AgreementFragment extends Fragment implements OnBackPressListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        String text = LicenseHolder.getInstance(inflater.getContext()).getUserId();
        if (text != null) {
            Markwon.setMarkdown((TextView) view.findViewById(R.id.agreementText), text);
        }
        view.findViewById(R.id.acceptAgreementButton).setOnClickListener(this::onAcceptClick);
        return view;
    }

    private void onAcceptClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        LicenseHolder.getInstance(activity).acceptLicense(activity);
        ((SubscreenHost) activity).closeContainer();
        ((DismissCallback) activity).onDismissed();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
