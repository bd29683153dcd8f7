/*
 * Shows one supplier whose fields arrive entirely as intent extras, without reading the FORNECEDOR
 * table, and offers call, e-mail, website and map actions on them. onCreate copies the extras into
 * text views. The action icons and the edit item read back from those views, so they act on what
 * is displayed. The database handle is opened only so deletaFornecedor can remove the row keyed by
 * the "tvIdFornec" extra, after which MainActivity restarts on fragment "3".
 */
package br.com.dordelin.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class ExibeFornecedor extends AppCompatActivity {
    /**
     * Filled from the launching intent in onCreate; later handlers read the views' current text
     * rather than the extras.
     */
    TextView tvEmpresaFornec, tvServicoTipoFornec, tvPhon01Fornec, tvPhon02Fornec, tvEmailFornec, tvSiteFornec, tvEnderecoFornec;
    SQLiteDatabase bancoDados = null;
    /**
     * The supplier's _id from the "tvIdFornec" extra, forwarded on edit and used as the key in the
     * DELETE.
     */
    String tvIdRecebidoFornec;
    Toolbar mToolbar;

    Cursor cursor;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only edit and delete stay visible; every other item of the shared menu is hidden.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_edit:
                // Values are taken from the views, which hold what the intent delivered, so the
                // editor receives the supplier as shown.
                final String tvEmpresaFornecEd = tvEmpresaFornec.getText().toString();
                final String tvServicoTipoFornecEd = tvServicoTipoFornec.getText().toString();
                final String tvEnderecoFornecEd = tvEnderecoFornec.getText().toString();
                final String tvPhon01FornecEd = tvPhon01Fornec.getText().toString();
                final String tvPhon02FornecEd = tvPhon02Fornec.getText().toString();
                final String tvEmailFornecEd = tvEmailFornec.getText().toString();
                String tvSiteFornecEd = tvSiteFornec.getText().toString();


                Intent intent = new Intent(ExibeFornecedor.this, EditarFornecedor.class);
                // The extra names match the ones onCreate reads, so EditarFornecedor gets the same
                // keys this screen was opened with.
                intent.putExtra("tvIdFornec", tvIdRecebidoFornec);
                intent.putExtra("tvEmpresaFornec", tvEmpresaFornecEd);
                intent.putExtra("tvServicoTipoFornec", tvServicoTipoFornecEd);
                intent.putExtra("tvEnderecoFornec", tvEnderecoFornecEd);
                intent.putExtra("tvPhon01Fornec", tvPhon01FornecEd);
                intent.putExtra("tvPhon02Fornec", tvPhon02FornecEd);
                intent.putExtra("tvEmailFornec", tvEmailFornecEd);
                intent.putExtra("tvSiteFornec", tvSiteFornecEd);
                // The cleared task removes this screen, so Back from the editor does not return
                // here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            case R.id.menu_delete:

                // Only opens the confirmation dialog; the DELETE runs from its positive button.
                deletaFornecedor();

                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The enter transition is set on the window before super.onCreate so it applies when the
        // content appears; only API 21 and later have it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(transition);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exibe_fornecedor);

        // Opened here only for deletaFornecedor; nothing in this screen queries the table.
        abreOuCriaBanco();

        Intent it = getIntent();

        // Any missing extra comes back null, and setText(null) leaves that view empty.
        final String tvEmpresaFornecRecebido = it.getStringExtra("tvEmpresaFornec");
        final String tvServicoTipoFornecRecebido = it.getStringExtra("tvServicoTipoFornec");
        final String tvEnderecoFornecRecebido = it.getStringExtra("tvEnderecoFornec");
        final String tvPhon01FornecRecebido = it.getStringExtra("tvPhon01Fornec");
        final String tvPhon02FornecRecebido = it.getStringExtra("tvPhon02Fornec");
        final String tvEmailFornecRecebido = it.getStringExtra("tvEmailFornec");
        String tvSiteFornecRecebido = it.getStringExtra("tvSiteFornec");

        //Toolbar
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int color = SalvaConstantes.COR_ACTION_BAR;

        // set normal status color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));

        // and change it for version LOlipop and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // The status bar uses the action bar colour with its HSV value scaled by 0.88. A value
            // of 0.8 becomes 0.704, and hue and saturation are kept.
            hsv[2] *= 0.88f;
            int darkColor = Color.HSVToColor(hsv);
            Window window = getWindow();
            // Both flag changes are needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(darkColor);
        }

        // Read before any click handler can run, so edit and delete always see the id.
        tvIdRecebidoFornec = it.getStringExtra("tvIdFornec");

        // The supplier name goes into a separate title view because the toolbar's own title was
        // set to empty.
        tvEmpresaFornec = (TextView) findViewById(R.id.toolbar_title_fornec);
        tvServicoTipoFornec = (TextView) findViewById(R.id.tv_ServicoTipoFornec);
        tvPhon01Fornec = (TextView) findViewById(R.id.tv_Phon01Fornec);
        tvPhon02Fornec = (TextView) findViewById(R.id.tv_Phon02Fornec);
        tvEmailFornec = (TextView) findViewById(R.id.tv_email_fornec);
        tvSiteFornec = (TextView) findViewById(R.id.tv_SiteFornec);
        tvEnderecoFornec = (TextView) findViewById(R.id.tv_EnderecoFornec);


        tvEmpresaFornec.setText(tvEmpresaFornecRecebido);
        tvServicoTipoFornec.setText(tvServicoTipoFornecRecebido);
        tvEnderecoFornec.setText(tvEnderecoFornecRecebido);
        tvPhon01Fornec.setText(tvPhon01FornecRecebido);
        tvPhon02Fornec.setText(tvPhon02FornecRecebido);
        tvEmailFornec.setText(tvEmailFornecRecebido);
        tvSiteFornec.setText(tvSiteFornecRecebido);

        final ImageView imgLocalizarEndFornec = (ImageView) findViewById(R.id.imgLocalizarEndFornec);
        final ImageView imgTelefoneFornec = (ImageView) findViewById(R.id.imgTelefoneFornec);
        final ImageView imgSiteFornec = (ImageView) findViewById(R.id.imgSiteFornec);
        final ImageView imgEmailFornec = (ImageView) findViewById(R.id.imgEmailFornec);

        imgTelefoneFornec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both numbers are offered in a picker; the tapped index decides which one is
                // dialed.
                escolheTelefonePraLigar(tvPhon01Fornec.getText().toString(), tvPhon02Fornec.getText().toString());

            }
        });


        imgEmailFornec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // EXTRA_EMAIL takes an array, so the single address is wrapped in one.
                String[] email = new String[1];

                email[0] = tvEmailFornec.getText().toString();

                composeEmail(email, getString(R.string.app_name), getString(R.string.mensagem_email_fornecedor));

            }
        });

        imgSiteFornec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // openWebSite adds the scheme itself, so the view is expected to hold the address
                // without one.
                openWebSite(tvSiteFornec.getText().toString());

            }
        });

        imgLocalizarEndFornec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showMap(tvEnderecoFornec.getText().toString());
            }
        });

    }

    public void showMap(String geoLocation) {
        // With geo:0,0 and a q parameter, the map app searches for the address text rather than a
        // fixed coordinate.
        Uri locationUri = Uri.parse("geo:0,0?q=" + geoLocation);
        Intent intent = new Intent(Intent.ACTION_VIEW, locationUri);
        startActivity(intent);
    }

    public void openWebSite(String url) {

        String site = "http://";
        String site1 = site + url;

        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(site1));
        startActivity(openUrlIntent);


    }

    public void composeEmail(String[] addresses, String subject, String text) {

        Intent intent = new Intent(Intent.ACTION_SENDTO); // its not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // Address, subject and body go as extras; the mailto: URI carries no recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(intent);
    }

    public void escolheTelefonePraLigar(final String telefone01, final String telefone02) {
        // Both numbers are listed even if one is empty; index 0 dials the first and 1 the second.
        final String[] arrayPhones = new String[]{telefone01, telefone02};

        final AlertDialog.Builder builder = new AlertDialog.Builder(ExibeFornecedor.this);

        builder.setTitle("Confirme o telefone:")
                .setItems(arrayPhones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Utilize the String[] arrayPhones here to start an new "intent"
                        switch (which) {
                            case 0:
                                dialPhoneNumber(telefone01);
                                break;

                            case 1:
                                dialPhoneNumber(telefone02);
                                break;

                        }


                    }
                });
        builder.show();

    }

    public void abreOuCriaBanco() {
        try {
            // Opens or creates the shared DBTOCASANDO.db privately. On failure bancoDados stays
            // null and the message is shown.
            bancoDados = openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);


        } catch (Exception e) {
            String texto = e.getMessage();
            exibirMensagem("Erro ao Abrir ou Criar o Banco do Aplicativo. " + texto);
        }
    }

    public void fechaBanco() {
        try {
            // Releases the handle; a later delete through bancoDados would then throw.
            bancoDados.close();
        } catch (Exception e) {
            String texto = e.getMessage();
            exibirMensagem("Erro ao Fechar o Banco " + texto);
        }
    }

    // The connection opened in onCreate is released with the screen
    @Override
    protected void onDestroy() {
        fechaBanco();
        super.onDestroy();
    }


    /**
     * Shows a message with an Ok button that only dismisses it; the database open and close
     * handlers use it for errors.
     */
    public void exibirMensagem(String mensa) {
        // Cria o gerador do AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // define a mensagem
        builder.setMessage(mensa);
        // define um botão neutro
        builder.setNeutralButton("Ok", null);
        // exibe o Dialog
        builder.show();

    }

    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL pre-fills the dialer and leaves the call to the user.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    public void deletaFornecedor() {

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 20 ms vibration gives feedback before the confirmation appears.
        vibrator.vibrate(20);


        AlertDialog.Builder builder = new AlertDialog.Builder(ExibeFornecedor.this);
        builder.setMessage("Deseja Realmente apagar este Fonecedor?");

        builder.setPositiveButton("Apagar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        String sqlDelete = "DELETE FROM FORNECEDOR WHERE _id = ? ";
                        // The id is bound as a parameter. An id with no matching row deletes
                        // nothing, and the app still returns to MainActivity.
                        bancoDados.execSQL(sqlDelete, new Object[]{tvIdRecebidoFornec});

                        Intent intent = new Intent(ExibeFornecedor.this, MainActivity.class);
                        // Fragment "3" is requested here, where the guest screen asks for "1".
                        intent.putExtra("fragment", "3");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                    }
                });
        // botão para cancelar
        builder.setNeutralButton("Cancelar", null);
        // Cancelar is a neutral button with no listener, so it only closes the dialog.
        builder.show();

    }


}
