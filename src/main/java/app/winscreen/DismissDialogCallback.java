package app.winscreen;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

public class DismissDialogCallback implements c.c.a.g_2.k_2 {
    public DismissDialogCallback(final Atibha_MainActivity_AA.ProfileImageTask holder) {
    }

    @Override
    public void a(final c.c.a.g_2 dialog,
                  final c.c.a.b action) {
        dialog.dismiss();
    }
}
