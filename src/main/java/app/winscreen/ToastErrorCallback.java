package app.winscreen;

import android.widget.Toast;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

public class ToastErrorCallback implements c.d.b.p.a {
    public final Atibha_MainActivity_AA.LikesTask owner;

    public ToastErrorCallback(final Atibha_MainActivity_AA.LikesTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(final c.d.b.t error) {
        Toast.makeText(owner.mainActivity, "Your Post is Private Please Make It Public", Toast.LENGTH_LONG).show();
    }
}
