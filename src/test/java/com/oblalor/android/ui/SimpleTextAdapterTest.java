package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.oblalor.android.broker.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleTextAdapterTest
{
    @Test
    public void showsEachItemFromTheAppLayout()
    {
        SimpleTextAdapter adapter = new SimpleTextAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("a", 7));
        TextView text = (TextView) adapter.getView(1, null, null).findViewById(R.id.text);
        assertEquals("7", text.getText().toString());
    }
}
