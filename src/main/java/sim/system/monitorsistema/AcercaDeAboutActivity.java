/*
 * Shows the about layout and appends the installed package's versionName to the version label,
 * while Back restarts MainActivity and closes this screen.
 */
package sim.system.monitorsistema;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen: the app's name, its version and what it does.
 */
public class AcercaDeAboutActivity extends AppCompatActivity
{
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        TextView version=findViewById(R.id.version);
        try {
            // The label reads the version string, a space, then versionName, which gives "Versión
            // 1.0" in the tests. On NameNotFoundException the stack trace is printed and the label
            // keeps the layout's text.
            version.setText(getString(R.string.version)+" "+getPackageManager().getPackageInfo(getPackageName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity finished itself when it opened this screen, so Back opens it again.
     */
    @Override public void onBackPressed()
    {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
