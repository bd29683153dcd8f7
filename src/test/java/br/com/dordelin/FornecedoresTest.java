/*
 * Robolectric tests for the local supplier list in MainActivity's fragment "3": creation, contact
 * import, the display actions, editing and deleting. Results are checked against the FORNECEDOR
 * table of DBTOCASANDO.db, which the test opens directly. @Before opens the list once, then
 * inserts supplier 1, "Buffet Alegria", with only name and service set. Contact import runs
 * against the fake Contatos provider, registered under the Contacts authority, and a fake picker
 * app. Its static phone count is reset to 2 before each test because some tests change it. The
 * static helpers are also used by BuscarFornecedoresTest.
 */
package br.com.dordelin;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dordelin.activities.EditarFornecedor;
import br.com.dordelin.activities.ExibeFornecedor;
import br.com.dordelin.activities.NovoFornecedor;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FornecedoresTest {

    private SQLiteDatabase db;

    /**
     * Builds the activity with the intent, drives it through setup (create, start, resume,
     * visible) and returns it.
     */
    static <T extends Activity> T abre(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Each call takes the next intent the activity started, so calls must follow the order of the
     * starts; with none left it returns null.
     */
    static Intent proxima(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void escreve(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    // Toca um botao do ultimo dialogo (o clique chega pelo looper)
    static void toca(int botao) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity lista() {
        return abre(MainActivity.class, new Intent().putExtra("fragment", "3"));
    }

    // empresa|servico|contato|endereco|telefone1|telefone2|email|site| da linha, ou null
    private String linha(int id) {
        Cursor c = db.rawQuery("SELECT * FROM FORNECEDOR WHERE _id = ?", new String[]{"" + id});
        if (!c.moveToFirst()) return null;
        String s = "";
        for (int i = 1; i < 9; i++) s += c.getString(i) + "|";
        return s;
    }

    // Os extras que a lista poe ao abrir o fornecedor 1
    private Intent exibe() {
        // supplier 1 with both phones, e-mail and site, as ExibeFornecedor and EditarFornecedor
        // read them.
        return new Intent().putExtra("tvIdFornec", "1").putExtra("tvEmpresaFornec", "Buffet Alegria")
                .putExtra("tvServicoTipoFornec", "Buffet").putExtra("tvEnderecoFornec", "Rua das Flores, 100")
                .putExtra("tvPhon01Fornec", "1133331001").putExtra("tvPhon02Fornec", "11988881001")
                .putExtra("tvEmailFornec", "contato@buffet.example").putExtra("tvSiteFornec", "www.buffet.example");
    }

    @Before
    public void criaTabelas() {
        Contatos.telefones = 2;
        lista();
        // Opens the same database file the app created, so inserts and reads here see the app's
        // data.
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("DBTOCASANDO.db", 0, null);
        ContentValues v = new ContentValues();
        v.put("_id", 1);
        v.put("fornecedor_empresa", "Buffet Alegria");
        v.put("fornecedor_servico", "Buffet");
        // Only name and service are given, so the other six columns stay null; linha(1) shows them
        // as "null".
        db.insert("FORNECEDOR", null, v);
    }

    @Test
    public void adicionaPeloBotaoDaLista() {
        MainActivity main = lista();
        main.findViewById(R.id.button_floating_action).performClick();
        // The floating button starts NovoFornecedor and finishes the list.
        assertTrue(main.isFinishing());
        NovoFornecedor novo = abre(NovoFornecedor.class, proxima(main));
        escreve(novo, R.id.etEmpresaFornec, "Foto & Arte");
        escreve(novo, R.id.etPhon02Fornec, "1133332002");
        shadowOf(novo).clickMenuItem(R.id.menu_save);
        // Saving a new supplier asks for confirmation; the positive button lets the insert happen.
        toca(BUTTON_POSITIVE);

        assertEquals("Buffet Alegria|Buffet|null|null|null|null|null|null|", linha(1));
        // The new row 2 keeps the typed name and phone 2. The other fields are stored as empty
        // strings, except the contact column, which holds a single space.
        assertEquals("Foto & Arte|| |||1133332002|||", linha(2));
        // After saving, the app returns to the list, fragment "3".
        assertEquals("3", proxima(novo).getStringExtra("fragment"));
        assertTrue(novo.isFinishing());
    }

    // O provedor de contatos, que aqui nao existe: um contato com e-mail, site, endereco e "telefones" telefones (dois, ou o que o teste der)
    public static class Contatos extends ContentProvider {
        static int telefones;

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String ordem) {
            // Without selection args the key is the URI's last segment, such as contact "7". With
            // args, args[1] picks the data kind.
            String q = args == null ? uri.getLastPathSegment() : args[1];
            // The columns depend on the key: the contact row has id, name and has_phone_number; a
            // postal row has street, city, region and postcode; every other key gets a single
            // data1 column.
            MatrixCursor c = new MatrixCursor(q.equals("7") ? new String[]{"_id", "display_name", "has_phone_number"}
                    : q.equals(StructuredPostal.CONTENT_ITEM_TYPE) ? new String[]{StructuredPostal.STREET, StructuredPostal.CITY,
                    StructuredPostal.REGION, StructuredPostal.POSTCODE} : new String[]{"data1"});
            switch (q) {
                // has_phone_number is 1 only when at least one phone is configured.
                case "7": c.addRow(new Object[]{7, "Flores do Campo", telefones > 0 ? 1 : 0}); break;
                case "emails": c.addRow(new Object[]{"flores@campo.example"}); break;
                case Website.CONTENT_ITEM_TYPE: c.addRow(new Object[]{"www.campo.example"}); break;
                // Region is null, which the test expects to leave out of the imported address.
                case StructuredPostal.CONTENT_ITEM_TYPE: c.addRow(new Object[]{"Av. Afonso Pena, 400", "Belo Horizonte", null, "30130-000"}); break;
                // Returns telefones rows: the first is "3133334004" and every later one
                // "31977774004", so 2 gives both and 0 gives none. Unknown keys fall through with
                // an empty cursor.
                case "phones": for (int i = 0; i < telefones; i++) c.addRow(new Object[]{i == 0 ? "3133334004" : "31977774004"}); break;
            }
            return c;
        }

        /**
         * Only query carries data; the provider's other operations return nothing or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // O provedor e um app que escolhe contatos
    private static void registraContatos() {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // Contatos.
        Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.packageName = ri.activityInfo.applicationInfo.packageName = "contatos";
        ri.activityInfo.name = "Contatos";
        // A ResolveInfo for ACTION_PICK of the contacts type, so the app finds an activity that
        // can pick a contact.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE), ri);
        // The READ_CONTACTS grant lets the app read the provider after the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static void importaContato7(Activity a) {
        shadowOf(a).clickMenuItem(R.id.menu_add_person);
        Intent pick = proxima(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns RESULT_OK with a Contacts URI ending in "7", as if the user had picked that
        // contact.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    @Test
    public void adicionaDeUmContato() {
        registraContatos();
        NovoFornecedor novo = abre(NovoFornecedor.class, new Intent());
        importaContato7(novo);
        shadowOf(novo).clickMenuItem(R.id.menu_save);

        // Sem regiao, o endereco fica so com rua e cidade
        assertEquals("Flores do Campo|| |Av. Afonso Pena, 400, Belo Horizonte|3133334004|31977774004|flores@campo.example|www.campo.example|", linha(2));
    }

    // Os telefones que o contato nao tem nao ficam com os do fornecedor editado
    @Test
    public void contatoComMenosTelefonesLimpaOsOutros() {
        registraContatos();
        EditarFornecedor e = abre(EditarFornecedor.class, exibe());
        // With one phone, phone 2 is emptied instead of keeping supplier 1's 11988881001.
        Contatos.telefones = 1;
        importaContato7(e);
        assertEquals("3133334004|", texto(e, R.id.etPhon01Fornec) + "|" + texto(e, R.id.etPhon02Fornec));
        Contatos.telefones = 0;
        importaContato7(e);
        shadowOf(e).clickMenuItem(R.id.menu_save);
        // With no phones both phone columns end up empty. The service stays "Buffet" because the
        // contact gives none.
        assertEquals("Flores do Campo|Buffet| |Av. Afonso Pena, 400, Belo Horizonte|||flores@campo.example|www.campo.example|", linha(1));
    }

    @Test
    public void listaEAbreUm() {
        ListView lv = lista().findViewById(android.R.id.list);
        assertNotSame(lv.getChildAt(0), lv.getChildAt(2));  // um fornecedor: o topo e o fim na tela, vistas distintas
        db.execSQL("INSERT INTO FORNECEDOR (_id, fornecedor_empresa, fornecedor_telefone1) VALUES (2, 'Foto & Arte', '1133332002')");
        MainActivity main = lista();
        lv = main.findViewById(android.R.id.list);
        // With two suppliers there are four rows: the top row, Buffet Alegria, Foto & Arte at
        // position 2, and the end row.
        assertEquals(4, lv.getCount());
        assertEquals("Foto & Arte", ((TextView) lv.getChildAt(2).findViewById(R.id.textoEmpresaFornec)).getText().toString());

        shadowOf(lv).performItemClick(2);
        Intent i = proxima(main);
        assertEquals(ExibeFornecedor.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("tvIdFornec"));
        // The item click passes the row's values as extras; the id goes as the string "2".
        assertEquals("1133332002", i.getStringExtra("tvPhon01Fornec"));
    }

    @Test
    public void ligaMandaEmailAbreSiteEMapa() {
        ExibeFornecedor a = abre(ExibeFornecedor.class, exibe());
        assertEquals("Buffet Alegria", texto(a, R.id.toolbar_title_fornec));
        a.findViewById(R.id.imgTelefoneFornec).performClick();
        // Item 1 of the phone dialog is the second number, 11988881001.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent i = proxima(a);
        assertEquals(Intent.ACTION_DIAL + " tel:11988881001", i.getAction() + " " + i.getData());
        a.findViewById(R.id.imgEmailFornec).performClick();
        i = proxima(a);
        assertEquals(Intent.ACTION_SENDTO + " mailto: contato@buffet.example",
                i.getAction() + " " + i.getData() + " " + i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        a.findViewById(R.id.imgSiteFornec).performClick();
        assertEquals("http://www.buffet.example", proxima(a).getData().toString());
        a.findViewById(R.id.imgLocalizarEndFornec).performClick();
        // The map search uses the address text unchanged in a geo query.
        assertEquals("geo:0,0?q=Rua das Flores, 100", proxima(a).getData().toString());
    }

    @Test
    public void editaEGrava() {
        ExibeFornecedor a = abre(ExibeFornecedor.class, exibe());
        shadowOf(a).clickMenuItem(R.id.menu_edit);
        EditarFornecedor e = abre(EditarFornecedor.class, proxima(a));
        escreve(e, R.id.etServicoTipoFornec, "Buffet e bar");
        shadowOf(e).clickMenuItem(R.id.menu_save);
        // Only the service changes. The other fields are saved back from the extras, and the
        // contact becomes a single space.
        assertEquals("Buffet Alegria|Buffet e bar| |Rua das Flores, 100|1133331001|11988881001|contato@buffet.example|www.buffet.example|", linha(1));
        // Saving an edit updates row 1 instead of inserting, so the table still holds one row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FORNECEDOR"));
    }

    @Test
    public void nomeEmBrancoNaoGrava() {
        EditarFornecedor e = abre(EditarFornecedor.class, exibe());
        escreve(e, R.id.etEmpresaFornec, "");
        shadowOf(e).clickMenuItem(R.id.menu_save);
        // A blank name shows this error on the name layout and leaves row 1 untouched.
        assertEquals("O Nome da Empresa não pode ficar em branco!", ((TextInputLayout) e.findViewById(R.id.ti_nome_fornec_layout)).getError());
        assertEquals("Buffet Alegria|Buffet|null|null|null|null|null|null|", linha(1));
    }

    @Test
    public void apagaDepoisDeConfirmar() {
        ExibeFornecedor a = abre(ExibeFornecedor.class, exibe());
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // The neutral button cancels the delete, so the row stays.
        toca(BUTTON_NEUTRAL);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FORNECEDOR"));
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        toca(BUTTON_POSITIVE);
        // Positive deletes the row, after which the app returns to the list, fragment "3".
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "FORNECEDOR"));
        assertEquals("3", proxima(a).getStringExtra("fragment"));
    }
}
