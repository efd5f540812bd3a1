/*
 * Shared base for the passcode screens. onCreateView inflates the keypad layout, initializes
 * settings, and collects the label, four digit views and twelve key buttons into lists before
 * calling onViewReady. Subclasses read those lists by index and attach their own listeners in
 * onViewReady, so they depend on the list order set here.
 */
package polis.app.callrecorder.pro.passcode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;

public abstract class PasscodeFragmentBase extends Fragment {
    public View rootView;

    public TextView enterPasscodeLabel;
    /**
     * Raw list, so subclasses cast each element; indices 0–3 are the digit views from left to
     * right.
     */
    public ArrayList digitViews = new ArrayList();
    /**
     * The index order is the key code: 0–9 are digits, 10 is Exit and 11 is Delete, matching the
     * switch in each subclass's onKeyPressed.
     */
    public ArrayList keyButtons = new ArrayList();
    public AppPreferences settings;

    abstract void onViewReady();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_passcode, container, false);
        // settings is set here, before onViewReady runs, because subclass key handlers read the
        // stored passcode from it.
        settings = AppPreferences.getInstance();
        settings.initialize(rootView.getContext());

        //digits
        enterPasscodeLabel = (TextView)rootView.findViewById(R.id.text_enter_passcode);
        TextView textPasscode1 = (TextView)rootView.findViewById(R.id.text_passcode1);
        digitViews.add(textPasscode1);
        TextView textPasscode2 = (TextView)rootView.findViewById(R.id.text_passcode2);
        digitViews.add(textPasscode2);
        TextView textPasscode3 = (TextView)rootView.findViewById(R.id.text_passcode3);
        digitViews.add(textPasscode3);
        TextView textPasscode4 = (TextView)rootView.findViewById(R.id.text_passcode4);
        digitViews.add(textPasscode4);

        //buttons
        Button button0 = (Button)rootView.findViewById(R.id.button_passcode0);
        keyButtons.add(button0);

        Button button1 = (Button)rootView.findViewById(R.id.button_passcode1);
        keyButtons.add(button1);

        Button button2 = (Button)rootView.findViewById(R.id.button_passcode2);
        keyButtons.add(button2);

        Button button3 = (Button)rootView.findViewById(R.id.button_passcode3);
        keyButtons.add(button3);

        Button button4 = (Button)rootView.findViewById(R.id.button_passcode4);
        keyButtons.add(button4);

        Button button5 = (Button)rootView.findViewById(R.id.button_passcode5);
        keyButtons.add(button5);

        Button button6 = (Button)rootView.findViewById(R.id.button_passcode6);
        keyButtons.add(button6);

        Button button7 = (Button)rootView.findViewById(R.id.button_passcode7);
        keyButtons.add(button7);

        Button button8 = (Button)rootView.findViewById(R.id.button_passcode8);
        keyButtons.add(button8);

        Button button9 = (Button)rootView.findViewById(R.id.button_passcode9);
        keyButtons.add(button9);

        Button button10 = (Button)rootView.findViewById(R.id.button_passcode_exit);
        keyButtons.add(button10);

        Button button11 = (Button)rootView.findViewById(R.id.button_passcode_del);
        keyButtons.add(button11);

        // Called last, so every list and field is filled when subclasses wire up the keypad.
        onViewReady();

        return rootView ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

    }

}
