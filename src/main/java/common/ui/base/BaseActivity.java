package common.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens: an AppCompatActivity with the app's action bar theme. */
public class BaseActivity extends AppCompatActivity {
}
