/*
 * Hosts a container that swaps between the new-order form and the saved order list, switched by
 * two buttons wired to this fragment's onClick. onViewCreated wires the buttons and seeds the
 * container with NewOrderFragment, while onAttach and onDetach keep a static flag telling whether
 * an instance is attached.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrorel.hamsavahini.R;

public class OrderFragment extends Fragment implements View.OnClickListener {

    /**
     * The flag is static, so it is shared by all instances: true after onAttach and false after
     * onDetach.
     */
    public static boolean attached;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button replaces the child that the container holds.
            case R.id.order_new:
                // The child fragment manager nests the form inside this fragment's container.
                FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.order_container, new NewOrderFragment());
                transaction.commit();
                break;
            // A new list fragment is made on every click, so it rereads the database each time it
            // is shown.
            case R.id.order_list:
                FragmentTransaction listTransaction =
                        this.getChildFragmentManager().beginTransaction();
                listTransaction.replace(R.id.order_container, new OrderListFragment());
                listTransaction.commit();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dhanishthantaa_fragment_orderqq, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.order_new).setOnClickListener(this);
        view.findViewById(R.id.order_list).setOnClickListener(this);
        // The new-order form is put in first, unless the container kept a restored child.
        if (this.getChildFragmentManager().findFragmentById(R.id.order_container) != null) return;
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // replace is used so that the container ends up holding exactly this one child.
        transaction.replace(R.id.order_container, new NewOrderFragment());
        transaction.commit();
    }
}
