package com.brirofen.videoconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.yydcdut.sdlv.DragListView;

import java.util.ArrayList;

/**
 * The "Change Order" screen of Crop and Cut. It gets the selection as "mAppList"; a long press
 * picks a row up and the next tap drops it there. Leaving the screen hands the list back in its
 * new order as "mListView".
 */
public class ItemDragActivity extends Activity {
    private ArrayList<String> mAppList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_drag);

        mAppList = getIntent().getStringArrayListExtra("mAppList");
        if (mAppList == null) mAppList = new ArrayList<String>();

        DragListView<String> listView = findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mAppList));
        listView.setOnDragListener(null, mAppList);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra("mListView", mAppList);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
