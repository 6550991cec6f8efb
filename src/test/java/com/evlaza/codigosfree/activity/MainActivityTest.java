package com.evlaza.codigosfree.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evlaza.codigosfree.R;
import com.evlaza.codigosfree.adapter.FancyCoverFlow;
import com.evlaza.codigosfree.adapter.FancyCoverFlowSampleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTabsCountriesAndTheConstitution() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.btn1, R.id.btn9}) assertNotNull(activity.findViewById(id));
        assertEquals("Constituição", ((Button) activity.findViewById(R.id.btn1)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        FancyCoverFlow flow = activity.findViewById(R.id.fancyCoverFlow);
        FancyCoverFlowSampleAdapter adapter = (FancyCoverFlowSampleAdapter) flow.getAdapter();
        assertEquals("constituicao_da_republica_portuguesa", adapter.getItemName(0));
        LinearLayout dots = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.pageControl)).getChildAt(0);
        assertEquals(1, dots.getChildCount());
    }
}
