/*
 * Generic host that shows one fragment in R.id.content, chosen by the class passed to start. The
 * class travels as a Serializable extra named "fragment". onCreate instantiates it with no
 * arguments through Fragment.instantiate, which needs a public no-argument constructor.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyveto.fengmi.R;

public class FragmentActivity extends AppCompatActivity {

    public static void start(Context context, Class<? extends Fragment> fragment) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("fragment", fragment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        showFragment((Class<? extends Fragment>) getIntent().getSerializableExtra("fragment"));
    }

    private void showFragment(Class<? extends Fragment> fragmentClass) {
        // Runs on every onCreate, so after recreation a fresh fragment replaces the one the
        // manager restored.
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * Takes a View so it fits the signature a layout's onClick attribute requires.
     */
    public void onBackEvent(View view) {
        finish();
    }
}
