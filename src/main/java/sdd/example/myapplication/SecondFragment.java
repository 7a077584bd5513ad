package sdd.example.myapplication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.j.a.d_2;
import b.s.s.b_2;

public class SecondFragment extends d_2 {

    @Override
    public View a(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        // Pressing the button follows the navigation action from this fragment back to
        // FirstFragment.
        view.findViewById(R.id.button_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigate back to the first fragment
                b_2.a(SecondFragment.this).b(R.id.action_SecondFragment_to_FirstFragment);
            }
        });
    }
}
