package app.winscreen;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

public class ErrorCallback implements c.d.b.p.a {
    public ErrorCallback(final Atibha_MainActivity_AA.FollowersTask mainActivity) {
    }

    @Override
    public void a(final c.d.b.t error) {
    }
}
