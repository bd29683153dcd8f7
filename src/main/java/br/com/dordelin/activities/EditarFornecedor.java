/*
 * Edits a supplier record in the app's SQLite database. onCreate opens the database and fills the
 * form from string extras of the launching Intent, including the row id kept in
 * etIdRecebidoFornec. The save menu item runs gravarRegistro, which writes every field back under
 * that same id and, on success, returns to MainActivity through onBackPressed. The add-person item
 * goes through checkPermission to selectContact. onActivityResult then copies the picked contact's
 * name, first email, first website, first postal address and up to two phone numbers into the
 * form, overwriting what was there.
 */
package br.com.dordelin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

import com.google.android.material.textfield.TextInputLayout;

public class EditarFornecedor extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * Opened once in onCreate by abreOuCriaBanco, before anything can be saved. If opening fails
     * it stays null; the later execSQL in gravarRegistro then throws, and its catch turns that
     * into an error dialog.
     */
    protected SQLiteDatabase bancoDados = null;
    private Cursor cursor;
    private EditText etEmpresaFornec, etServicoTipoFornec, etEnderecoFornec, etPhon01Fornec, etPhon02Fornec, etEmailFornec, etSiteFornec;
    /**
     * Primary key of the row being edited, taken from the tvIdFornec extra. gravarRegistro reuses
     * it, so a save replaces that row rather than adding another.
     */
    protected String etIdRecebidoFornec;
    /**
     * Wraps the company-name field so gravarRegistro can show its blank-name error under it.
     */
    private TextInputLayout mTiNomeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_fornecedores);

        // The database is opened first so it is ready by the time the save menu item can be used.
        abreOuCriaBanco();

        // Configurando Toolbar
        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.editar_fornecedor));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The same shared colour is used as the action bar background and as the base for the
        // darker status bar below.
        int corActionBar = SalvaConstantes.COR_ACTION_BAR;

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));

        // A linha abaixo muda a cor do TopStatusBar (Somente para Api acima ou = 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the HSV value (brightness) is scaled, keeping hue and saturation. A colour with
            // value 1.0 becomes 0.88, so the status bar is a slightly darker shade of the action
            // bar.
            float factor = 0.88f;
            float[] hsv = new float[3];
            Color.colorToHSV(corActionBar, hsv);
            //Decrease value by specific factor.
            hsv[2] *= factor;

            int corStatusBar = Color.HSVToColor(hsv);

            Window window = this.getWindow();
            // System bar background drawing must be on and translucency off, or setStatusBarColor
            // has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(corStatusBar);
        }

        // Each extra carries one value of the supplier as already displayed by the caller; an
        // extra that was not put in the Intent comes back as null.
        Intent intent = getIntent();
        String tvEmpresaFornec = intent.getStringExtra("tvEmpresaFornec");
        String tvServicoTipoFornec = intent.getStringExtra("tvServicoTipoFornec");
        String tvEnderecoFornec = intent.getStringExtra("tvEnderecoFornec");
        String tvPhon01Fornec = intent.getStringExtra("tvPhon01Fornec");
        String tvPhon02Fornec = intent.getStringExtra("tvPhon02Fornec");
        String tvEmailFornec = intent.getStringExtra("tvEmailFornec");
        String tvSiteFornec = intent.getStringExtra("tvSiteFornec" );
        etIdRecebidoFornec = intent.getStringExtra("tvIdFornec");

        etEmpresaFornec = findViewById(R.id.etEmpresaFornec);
        etServicoTipoFornec = findViewById(R.id.etServicoTipoFornec);
        etEnderecoFornec = findViewById(R.id.etEnderecoFornec);
        etPhon01Fornec = findViewById(R.id.etPhon01Fornec);
        etPhon02Fornec = findViewById(R.id.etPhon02Fornec);
        etEmailFornec = findViewById(R.id.etEmailFornec);
        etSiteFornec = findViewById(R.id.etSiteFornec);
        mTiNomeLayout = findViewById(R.id.ti_nome_fornec_layout);

        // The form starts with the current values, so saving without edits writes the same data
        // back.
        etEmpresaFornec.setText(tvEmpresaFornec);
        etServicoTipoFornec.setText(tvServicoTipoFornec);
        etEnderecoFornec.setText(tvEnderecoFornec);
        etPhon01Fornec.setText(tvPhon01Fornec);
        etPhon02Fornec.setText(tvPhon02Fornec);
        etEmailFornec.setText(tvEmailFornec);
        etSiteFornec.setText(tvSiteFornec);
    }

    /**
     * Opens the DBTOCASANDO.db file, creating it if absent; MODE_PRIVATE keeps it to this app.
     * Errors are only shown in a dialog, leaving bancoDados null.
     */
    public void abreOuCriaBanco() {

        try {
            // -- Criar o Banco do Aplicativo -------------------------------------
            bancoDados = this.openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);
        } catch (Exception erro) {
            exibirMensagem(":(", "Erro ao Abrir ou Criar o Banco do Aplicativo. " + erro.getMessage());
        }
    }

    /**
     * Closes the connection opened by abreOuCriaBanco; a close error is reported in a dialog
     * rather than thrown.
     */
    public void fechaBanco() {

        try {
            bancoDados.close();
        } catch (Exception e) {
            exibirMensagem(":(", "Erro ao Fechar o Banco " + e.getMessage());
        }
    }

    // The connection opened in onCreate is released with the screen
    @Override
    protected void onDestroy() {
        fechaBanco();
        super.onDestroy();
    }

    /**
     * Checks the company name, then upserts the whole form; the name is the only required field.
     */
    public void gravarRegistro() {

        if (isEmptyNome()) {
            // The error stays on the layout and nothing is written; the user must fill in the name
            // and press save again.
            mTiNomeLayout.setError("O Nome da Empresa não pode ficar em branco!");
        } else {
            try {
                // INSERT OR REPLACE on an existing _id deletes the old row and inserts the new
                // one, so every listed column is rewritten. fornecedor_contato is always stored as
                // a single space, since this screen has no field for it. Values bind in order: id,
                // company, service, then address, phone 1, phone 2, email and site.
                String sql = "INSERT OR REPLACE INTO FORNECEDOR (_id, fornecedor_empresa, fornecedor_servico, fornecedor_contato, fornecedor_endereco, " +
                        "fornecedor_telefone1, fornecedor_telefone2, fornecedor_email, fornecedor_site) values (?,?,?,' ',?,?,?,?,?)";
                // etIdRecebidoFornec must be non-null here. If the tvIdFornec extra was absent,
                // toString throws and the catch below reports it as a save error.
                bancoDados.execSQL(sql, new Object[]{
                        etIdRecebidoFornec.toString(),
                        etEmpresaFornec.getText().toString(),
                        etServicoTipoFornec.getText().toString(),
                        etEnderecoFornec.getText().toString(),
                        etPhon01Fornec.getText().toString(),
                        etPhon02Fornec.getText().toString(),
                        etEmailFornec.getText().toString(),
                        etSiteFornec.getText().toString()});

                // On success, the dialog's OK button leaves through onBackPressed, which reopens
                // MainActivity and finishes this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(":D");
                builder.setMessage("Fornecedor salvo com Sucesso!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onBackPressed();
                    }
                });

                builder.show();

            } catch (Exception erro) {
                exibirMensagem(":(","Erro ao Gravar Dados! " + erro.getMessage());
            }
        }
    }

    private boolean isEmptyNome() {
        // True only for missing or zero-length text; a name made only of spaces counts as filled
        // and is saved.
        return (etEmpresaFornec.getText() == null || etEmpresaFornec.getText().toString() == null || etEmpresaFornec.getText().toString().isEmpty()) ? true : false;
    }

    /**
     * Shared notice dialog used by every catch in this class; the neutral button with a null
     * listener only dismisses it.
     */
    public void exibirMensagem(String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNeutralButton("Ok", null);

        builder.show();
    }

    //constants
    //request code
    private final static int PICK_CONTACT = 1;

    //method to get the contact list
    public void selectContact() {
        //creating an intent for selecting the contact
        Intent intent = new Intent(Intent.ACTION_PICK);

        //setting the content type as contact
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

        //checking if the intent has an activity present to start the operation
        if (intent.resolveActivity(getPackageManager()) != null) {
            //if the activity can handle the intent we are executing it
            startActivityForResult(intent, PICK_CONTACT);
        }
    }

    //the contact result is here
    //for fetching the contact details we are using a cursor
    //from the cursor all the details of a contact can be fetched
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //checking if the response is for our request
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            //data is having all the information about the result
            Uri contactUri = data.getData();

            //getting content resolver for querying
            ContentResolver cr = getContentResolver();

            //getting cursor
            //from the cursor we'll get all the columns of the data
            Cursor cursor = managedQuery(contactUri, null, null, null, null);

            //moving the cursor to first position
            cursor.moveToFirst();

            //get the column name using cursor and column names... Android provides the table column names in its each column name
            String cID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //repeating the same step to get the display name
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            //setting the name to the edittext
            etEmpresaFornec.setText(name);

            // query db
            Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + cID, null,
                    null);

            // Only the first email row is used. With none, the field is cleared so an email from
            // the earlier supplier data does not stay beside the new contact's name.
            if (emails.getCount() > 0) {
                emails.moveToFirst();
                String email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                etEmailFornec.setText(email);
            } else {
                etEmailFornec.setText("");
            }

            // close the cursor
            emails.close();

            // Website and address rows live in the generic Data table, so they are filtered by
            // both contact id and MIME type. Here the id is bound as a parameter, not concatenated
            // as in the email query.
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParameters = new String[]{cID, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
            Cursor website = cr.query(ContactsContract.Data.CONTENT_URI, null, where, whereParameters, null);


            if (website.getCount() > 0) {
                website.moveToFirst();
                // DATA1 is the column that holds the website URL for this MIME type.
                String site = website.getString(website.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA1));
                etSiteFornec.setText(site);
            } else {
                etSiteFornec.setText("");
            }

            // close the cursor
            website.close();

            String where2 = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParameters2 = new String[]{cID, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
            Cursor postalAddress = cr.query(ContactsContract.Data.CONTENT_URI, null, where2, whereParameters2, null);

            // The parts stay null when the contact has no address row.
            String street = null;
            String city = null;
            String region = null;
            String postcode = null;

            if (postalAddress.getCount() > 0) {
                postalAddress.moveToFirst();

                // Only the first address row is read, and any of its four parts may be null.
                street = postalAddress.getString(postalAddress
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));

                city = postalAddress.getString(postalAddress
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));

                region = postalAddress.getString(postalAddress
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));

                postcode = postalAddress.getString(postalAddress
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));

                // Without a street the text starts at the city.
                String rua = street == null ? "" : street + ", ";

                // The checks run in sequence and each later match overwrites the text, so the
                // shortest matching form wins. For street "Rua A", city "X", region null and
                // postcode "1", the full form is written first, then the region check replaces it
                // with "Rua A, X".
                if (postcode != null) {
                    etEnderecoFornec.setText(rua + city + ", " + region + ", " + postcode);
                }

                if (postcode == null) {
                    etEnderecoFornec.setText(rua + city + ", " + region);
                }

                if (region == null) {
                    etEnderecoFornec.setText(rua + city);
                }

                // A null city beats every earlier form and leaves only the street.
                if (city == null) {
                    etEnderecoFornec.setText(street);
                }

            } else {
                // With no address row the field is cleared, like email and site above.
                etEnderecoFornec.setText("");
            }

            //close the cursor
            postalAddress.close();


            //the cursor contains a boolean value, if its 0 the contact doesn't have a phone number
            int hasNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

            //if the contact contains a phone number
            if (hasNumber > 0) {
                //making a cursor to fetch all the entries with the id just fetched
                Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cID, null, null);

                //running the cursor to the first position
                phoneCursor.moveToFirst();

                //getting the phone number and setting it to the edittext
                etPhon01Fornec.setText(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)));

                //testes if the contact has two numbers
                if (phoneCursor.getCount() > 1) {
                    //running the cursor to the next position
                    phoneCursor.moveToNext();

                    //getting the phone number and setting it to the edittext
                    etPhon02Fornec.setText(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)));
                } else {
                    // With one number the second field is cleared, like email and site above
                    etPhon02Fornec.setText("");
                }

                //closing the cursor
                phoneCursor.close();
            } else {
                etPhon01Fornec.setText("");
                etPhon02Fornec.setText("");
            }
        }
    }

    /**
     * The menu resource is shared with other screens, so each one hides what it does not use; here
     * only save and add-person stay visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflar o menu; isso adiciona itens à barra de ação.
        getMenuInflater().inflate(R.menu.menu, menu);

        // Muda para Invisivel alguns itens do MENU
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(true);
        // Add-person starts the contact import, routed through onOptionsItemSelected.
        menu.findItem(R.id.menu_add_person).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);

        // Returning true lets the menu be displayed.
        return true;
    }

    /**
     * Two switches run in sequence, and super is always called at the end, whichever item matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Click para ítens de menu na Barra de Ação.
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                break;
            case R.id.menu_add_person:
                // From Android 6.0, READ_CONTACTS is a runtime permission and must be checked
                // first. Older versions grant it at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    checkPermission();
                else
                    selectContact();
                break;
        }

        // Click para botão de voltar da Barra de Ação.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key and returns to MainActivity.
                onBackPressed();
                break;
        }
    return super.onOptionsItemSelected(item);
    }

    // Método para voltar para MainActivity com passagem de Intent.
    @Override
    public void onBackPressed() {
        // Instead of popping the back stack, a fresh MainActivity is started with extra fragment
        // "3" (EditarGasto sends "5"). finish removes this screen so back does not lead here
        // again.
        Intent i = new Intent(EditarFornecedor.this, MainActivity.class);
        i.putExtra("fragment", "3");
        startActivity(i);
        finish();
    }

    // Requisita permissão para leitura e utilização de Contatos por Permissões Android Marshmallow (6.X) em diante
    private boolean checkPermission() {
        // Returns true only when the permission is already held and the picker was opened; every
        // other path returns false without opening it.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // When a rationale should be shown, the user has already denied once. Instead of
            // asking again, a toast explains and this app's page in system settings opens for a
            // manual grant.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {

                Toast.makeText(this, "Entre em contato com a permissão de leitura necessária. Por favor, permita em configurações de aplicativos para funcionalidade adicional", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                String packageUri = "package";

                // The "package" scheme with this app's package name selects this app's details
                // page.
                Uri uri = Uri.fromParts(packageUri, this.getPackageName(), null);

                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Starting activity using context
                this.startActivityForResult(intent, 789);
                return false;
            }

            // First-time request shows the system permission dialog with request code 123. This
            // method does not open the picker afterwards.
            requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    123);
        } else {
            // The permission is already held, so the contact picker opens now.
            selectContact();
            return true;
        }
        return false;
    }
}
