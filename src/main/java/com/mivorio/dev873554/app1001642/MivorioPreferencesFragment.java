/*
 * Preference fragment whose onCreatePreferences adds nothing, so it shows no preferences itself.
 */
package com.mivorio.dev873554.app1001642;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
