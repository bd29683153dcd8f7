/*
 * Shows one guest row from the CONVIDADO table of the app's SQLite database, chosen by the
 * "idConvidado" extra, and lets the user act on it. onCreate opens the database through
 * abreOuCriaBanco, reads the row once into the toolbar title and text views, and wires the
 * checkbox and the phone, SMS and e-mail icons. The checkbox and the delete confirmation write
 * straight to the table, then restart MainActivity with fragment "1" in a cleared task. The edit
 * item hands the id to EditarConvidado. bancoDados must be open before any query or write, so
 * abreOuCriaBanco runs first in onCreate.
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
import android.os.Handler;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class ExibeConvidado extends AppCompatActivity {

    private TextView etPhon01Convidado, etPhon02Convidado, etEmailConvidado, etQtdAcompConvidado, toolbar_title;
    private CheckBox checkBoxConvConfirm;
    private ImageView btTelefone, btSMS, btEmail;
    /**
     * Value the checkbox handler writes to convidado_convite_situacao_descricao: 1 when checked,
     * 89 otherwise. The delayed Runnable reads it, so it must be set before the post.
     */
    private int cbConfirmaConvidado;
    /**
     * idConvidado is the row key from the launching intent; idApagar is a string copy that
     * deletaConvidado sets for the delete callback.
     */
    String idConvidado, idApagar;
    /**
     * Stays null until abreOuCriaBanco succeeds; every query and write in this activity goes
     * through it.
     */
    SQLiteDatabase bancoDados = null;
    private Toolbar mToolbar;
    private TextView tv_grupo_convidado;

    //Relacionado aos menus Salvar , add pessoa e settings
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu resource and hides every item except edit and delete, so only
        // those two actions appear for a guest.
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

        // Each handled item still falls through to the super call, whose result becomes the return
        // value.
        switch (item.getItemId()) {

            case R.id.menu_edit:
                Intent intent = new Intent(ExibeConvidado.this, EditarConvidado.class);
                // The id is prefixed with an empty string, so a null id travels as the text
                // "null".
                intent.putExtra("idConvidado", "" + idConvidado);
                // NEW_TASK with CLEAR_TASK discards the current task, so Back from the editor does
                // not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            case R.id.menu_delete:

                // Only shows a confirmation dialog; the row is deleted from the dialog's positive
                // button.
                deletaConvidado();


                break;

            case android.R.id.home:
                // The toolbar's up arrow, enabled in onCreate, behaves like the system Back
                // button.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The shared-element enter transition is installed before super.onCreate and
        // setContentView so the window has it when the content appears; the API exists only from
        // Lollipop (API 21) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(transition);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_convidado);


        abreOuCriaBanco();


        Intent intent = getIntent();
        idConvidado = intent.getStringExtra("idConvidado");

        // The CASE keeps a companion count of 1 or more and turns anything else into 'Nenhum'; in
        // SQLite non-numeric text casts to 0, so it also shows 'Nenhum'. A stored "3" later reads
        // "Acompanhantes: 3", a stored "0" reads "Acompanhantes: Nenhum".
        String sql = "SELECT *, CASE WHEN CAST(convidado_qtd_acompanhantes as INTEGER) >= 1      THEN convidado_qtd_acompanhantes    ELSE 'Nenhum'    END AS qtd_acompanhantes FROM CONVIDADO WHERE _id = ?;";
        // The id is bound as a parameter, so it is compared as a value against _id.
        final Cursor cursor = bancoDados.rawQuery(sql, new String[]{idConvidado});


        // Positions the cursor on the matching row; all getString calls below assume the id named
        // an existing row.
        cursor.moveToFirst();

//Toolbar
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Shows the up arrow, which onOptionsItemSelected maps to android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The action bar colour comes from a shared constant, which the supplier screen uses as
        // well.
        int color = SalvaConstantes.COR_ACTION_BAR;

            // set normal status color
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));

            // and change it for version LOlipop and higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                // The status bar gets a darker shade of the action bar colour by scaling the HSV
                // value by 0.88. A colour with value 1.0 becomes 0.88, one with 0.5 becomes 0.44,
                // and hue and saturation stay the same.
                hsv[2] *= 0.88f;
                int darkColor = Color.HSVToColor(hsv);
                Window window = getWindow();
                // Drawing the system bar background and clearing the translucent flag are both
                // needed for setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(darkColor);
            }

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        etPhon01Convidado = (TextView) findViewById(R.id.tv_Phon01Convidado);
        etPhon02Convidado = (TextView) findViewById(R.id.tv_Phon02Convidado);
        etEmailConvidado = (TextView) findViewById(R.id.tv_email);
        etQtdAcompConvidado = (TextView) findViewById(R.id.tv_QtdAcompConvidado);
        tv_grupo_convidado = (TextView) findViewById(R.id.tv_grupo_convidado);
        btTelefone = (ImageView) findViewById(R.id.imgTelefoneConvidado);
        btSMS = (ImageView) findViewById(R.id.imgSmsConvidado);
        btEmail = (ImageView) findViewById(R.id.imgEmailConvidado);

        // Column indexes are looked up by name, so the computed alias qtd_acompanhantes is read
        // the same way as real columns.
        toolbar_title.setText(cursor.getString(cursor.getColumnIndex("convidado_nome")));
        etPhon01Convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_telefone_1")));
        etPhon02Convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_telefone_2")));
        etEmailConvidado.setText(cursor.getString(cursor.getColumnIndex("convidado_email")));
        etQtdAcompConvidado.setText("Acompanhantes: " + cursor.getString(cursor.getColumnIndex("qtd_acompanhantes")));
        tv_grupo_convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_categoria_descricao")));

        checkBoxConvConfirm = (CheckBox) findViewById(R.id.checkBoxConvConfirm);

        // The checkbox starts checked only when the stored situation is exactly one character
        // long. A stored "1" has length 1 and checks it. "89" has length 2, and a null becomes the
        // string "null" of length 4, so both leave it unchecked.
        if (("" + cursor.getString(cursor.getColumnIndex("convidado_convite_situacao_descricao"))).length() == 1) {
            checkBoxConvConfirm.setChecked(true);
        } else {
            checkBoxConvConfirm.setChecked(false);
        }
        cursor.close();

        checkBoxConvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when onClick runs, so the value written
                // matches what the user now sees.
                if (checkBoxConvConfirm.isChecked()) {
                    cbConfirmaConvidado = 1;

                } else {
                    cbConfirmaConvidado = 89;
                }

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                Handler handler = new Handler();
                // The write and the navigation run on the main thread 160 ms after the tap, after
                // the 20 ms vibration has begun.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The situation value is placed in the SQL text while the id is bound as a
                        // parameter; IN with a single placeholder acts as an equality test.
                        String sqlUpload = "UPDATE CONVIDADO SET convidado_convite_situacao_descricao = '" + cbConfirmaConvidado + "' WHERE _id IN (?);";

                        bancoDados.execSQL(sqlUpload, new Object[]{idConvidado});

                        // Replaces this activity with MainActivity, asking for fragment "1"; the
                        // cleared task means Back does not return here.
                        Intent intent = new Intent(ExibeConvidado.this, MainActivity.class);
                        intent.putExtra("fragment", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }, 160);

            }
        });


        btTelefone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The numbers are read from the text views at tap time, which hold the values
                // loaded from the row.
                escolheTelefonePraLigar(etPhon01Convidado.getText().toString(), etPhon02Convidado.getText().toString());

            }
        });
        btSMS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                escolheTelefonePraSMS(etPhon01Convidado.getText().toString(), etPhon02Convidado.getText().toString());

            }
        });
        btEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // EXTRA_EMAIL expects an array, so the single address is wrapped in a one-element
                // array.
                String[] email = new String[1];

                email[0] = etEmailConvidado.getText().toString();

                composeEmail(email, getString(R.string.app_name), getString(R.string.mensagem_email_convidado));

            }
        });

    }

    public void composeEmail(String[] addresses, String subject, String text) {


        Intent intent = new Intent(Intent.ACTION_SENDTO); // its not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // Recipients, subject and body travel as extras; the mailto: URI itself names no
        // recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(intent);
    }

    public void escolheTelefonePraLigar(final String telefone01, final String telefone02) {
        // Both numbers are listed even when one is empty. The tapped row index picks the number: 0
        // dials telefone01, 1 dials telefone02.
        final String[] arrayPhones = new String[]{telefone01, telefone02};

        final AlertDialog.Builder builder = new AlertDialog.Builder(ExibeConvidado.this);

        builder.setTitle("Confirme o telefone:")
                .setItems(arrayPhones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Utilize the String[] arrayPhones here to start an new "intent"
                        switch (which) {
                            case 0:
                                // dialPhoneNumber only opens the dialer with the number filled in;
                                // the user still places the call.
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

    public void escolheTelefonePraSMS(final String telefone01, final String telefone02) {
        // Same two-item picker as escolheTelefonePraLigar, but the choice opens an SMS draft with
        // a fixed invitation text instead of the dialer.
        final String[] arrayPhones = new String[]{telefone01, telefone02};

        final AlertDialog.Builder builder = new AlertDialog.Builder(ExibeConvidado.this);

        builder.setTitle("Confirme o telefone:")
                .setItems(arrayPhones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Utilize the String[] arrayPhones here to start an new "intent"
                        switch (which) {
                            case 0:

                                composeMmsMessage(telefone01, "Tô Casando! Vc vem nos prestigiar?");
                                break;

                            case 1:

                                composeMmsMessage(telefone02, "Tô Casando! Vc vem nos prestigiar?");
                                break;

                        }


                    }
                });
        builder.show();

    }

    public void abreOuCriaBanco() {
        try {
            // Opens the app-wide DBTOCASANDO.db in private mode 0, creating it if absent. On
            // failure bancoDados stays null and the error text is shown in a dialog.
            bancoDados = openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);


        } catch (Exception e) {
            String texto = e.getMessage();
            exibirMensagem("Erro ao Abrir ou Criar o Banco do Aplicativo. " + texto);
        }
    }

    public void fechaBanco() {
        try {
            // Closes the handle shared by every query here; any later use of bancoDados would
            // throw.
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


    public void composeMmsMessage(String number, String message) {
        // The smsto: scheme carries the recipient, and the messaging app reads the draft text from
        // the sms_body extra.
        Uri uri = Uri.parse("smsto:" + number);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", message);

        startActivity(smsIntent);

    }

    /**
     * Shows a plain message dialog whose Ok button only dismisses it; the database open and close
     * handlers report errors through it.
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
        // ACTION_DIAL with a tel: URI only pre-fills the dialer, so no call permission is needed.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    public void deletaConvidado() {

        // A 20 ms buzz signals that delete was chosen, before the confirmation dialog appears.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);

        // Copies the id into a field that the positive-button callback reads when the dialog is
        // confirmed later.
        idApagar = "" + idConvidado;

        AlertDialog.Builder builder = new AlertDialog.Builder(ExibeConvidado.this);
        builder.setMessage(getString(R.string.deseja_apagar_convidado));

        builder.setPositiveButton("Apagar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        String sqlDelete = "DELETE FROM CONVIDADO WHERE _id = ? ";
                        // The id is bound as a parameter. If no row has that _id, the DELETE
                        // changes nothing and navigation still happens.
                        bancoDados.execSQL(sqlDelete, new Object[]{idApagar});

                        Intent intent = new Intent(ExibeConvidado.this, MainActivity.class);
                        intent.putExtra("fragment", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                    }
                });
        // A null listener makes Cancelar only dismiss the dialog, leaving the row untouched.
        builder.setNegativeButton("Cancelar", null);
        builder.show();


    }

}
