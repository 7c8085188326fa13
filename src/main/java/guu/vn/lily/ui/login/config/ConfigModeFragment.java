/*
 * First setup screen: two buttons pass the user's choice between period tracking and pregnancy to
 * the host activity. The host is captured as ConfigModeListener in onAttach, and the click methods
 * are wired by ButterKnife once the view exists.
 */
package guu.vn.lily.ui.login.config;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import guu.vn.lily.R;

public class ConfigModeFragment extends Fragment {

    public static ConfigModeFragment newInstance() {
        return new ConfigModeFragment();
    }

    ConfigModeListener listener;

    @OnClick(R.id.config_period)
    public void choosePeriod() {
        listener.goPeriod();
    }

    @OnClick(R.id.config_pregnancy)
    public void choosePregnancy() {
        listener.goPregnancy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ConfigModeListener, or attaching fails with a
            // ClassCastException naming the context.
            listener = (ConfigModeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ConfigModeListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_choose_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @OnClick methods; until this runs, button taps do nothing.
        ButterKnife.bind(this, view);
    }

    /**
     * Navigation callbacks implemented by the hosting activity; the config fragments call them to
     * move between setup screens.
     */
    public interface ConfigModeListener {
        void goPeriod();

        void goPregnancy();

        void goBack();

        void goHome();

        void goRefferal();
    }
}
