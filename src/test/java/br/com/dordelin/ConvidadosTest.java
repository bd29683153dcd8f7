/*
 * Robolectric tests for the guest list on a tall h1200dp screen. They cover adding guests through
 * EditarConvidado, the grouped list with confirmed and unconfirmed tabs in MainActivity's fragment
 * "1", and the ExibeConvidado detail with call, SMS, e-mail, edit and delete. Every test starts
 * with guest Ana saved as id 1 in @Before. Results are checked both as joined screen text and
 * directly in the CONVIDADO table, through helpers from TelasConvidadosTarefas. Intents that an
 * activity started are taken with proxima in the order they were started, and then passed to
 * vaiParaMain.
 */
package br.com.dordelin;

import static br.com.dordelin.TelasConvidadosTarefas.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.dordelin.activities.EditarConvidado;
import br.com.dordelin.activities.ExibeConvidado;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ConvidadosTest {

    /**
     * These flags are expected on intents that restart the task. editaConvidado compares them
     * exactly with getFlags.
     */
    static final int TAREFA_NOVA = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    // Fills EditarConvidado opened as MainActivity's add item opens it, and saves
    static Intent novoConvidado(String nome, String tel1, String tel2, String email, int grupo, String acomp) {
        // The editor is opened with no extra, as the add menu opens it; adicionaConvidados… shows
        // that intent has no idConvidado.
        EditarConvidado e = abre(EditarConvidado.class, null, null);
        ((EditText) e.findViewById(R.id.etNomeConvidado)).setText(nome);
        ((EditText) e.findViewById(R.id.etPhon01Convidado)).setText(tel1);
        ((EditText) e.findViewById(R.id.etPhon02Convidado)).setText(tel2);
        ((EditText) e.findViewById(R.id.etEmailConvidado)).setText(email);
        ((Spinner) e.findViewById(R.id.spGrupoConvidado)).setSelection(grupo);
        ((EditText) e.findViewById(R.id.etQtdAcompConvidado)).setText(acomp);
        // Saving must finish the editor. The returned intent is the next one it started, which
        // callers check with vaiParaMain.
        shadowOf(e).clickMenuItem(R.id.menu_save);
        assertTrue(e.isFinishing());
        return proxima(e);
    }

    @Before
    public void criaBanco() {
        // MainActivity is opened once before the first save. Ana then becomes id 1 in group
        // position 0 with 2 companions.
        abre(MainActivity.class, null, null);
        novoConvidado("Ana", "111", "222", "ana@x.com", 0, "2");
    }

    @Test
    public void adicionaConvidadosEmDoisGruposEVeListaComContagens() {
        MainActivity m = abre(MainActivity.class, "fragment", "1");
        shadowOf(m).clickMenuItem(R.id.menu_add);
        Intent i = proxima(m);
        assertEquals(EditarConvidado.class.getName(), i.getComponent().getClassName());
        assertNull(i.getStringExtra("idConvidado"));
        assertTrue(m.isFinishing());

        // Bia is saved with flags 0 expected on the return to fragment "1". Caio goes to group
        // position 3 with 1 companion.
        vaiParaMain(novoConvidado("Bia", "333", "", "", 0, ""), "1", 0);
        novoConvidado("Caio", "444", "", "", 3, "1");
        // Bia's row shows that blank phone 2 and e-mail are stored as empty strings, group
        // position 0 as "Família da noiva", blank companions as 0, and a new guest's situation as
        // 1.
        assertEquals("Bia|333|||Família da noiva|0|1", linhaDoBanco("SELECT convidado_nome, convidado_telefone_1, convidado_telefone_2, "
                + "convidado_email, convidado_categoria_descricao, convidado_qtd_acompanhantes, convidado_convite_situacao_descricao FROM CONVIDADO WHERE _id = 2"));

        m = abre(MainActivity.class, "fragment", "1");
        // A group's count adds each guest plus companions. Família da noiva is Ana 1+2 plus Bia
        // 1+0 = 4, and Amigos do noivo is Caio 1+1 = 2.
        assertEquals("Amigos do noivo (2)|Caio|444|Acompanhantes: 1|"
                        + "Família da noiva (4)|Ana|111|222|ana@x.com|Acompanhantes: 2|Bia|333|Acompanhantes: Nenhum|",
                textos(m.findViewById(R.id.expandableListViewConvidadosConfirmados)));
    }

    @Test
    public void abreConvidado() {
        MainActivity m = abre(MainActivity.class, "fragment", "1");
        clica((ExpandableListView) m.findViewById(R.id.expandableListViewConvidadosConfirmados), "Ana");
        Intent i = proxima(m);
        assertEquals("1", i.getStringExtra("idConvidado"));

        ExibeConvidado e = abre(ExibeConvidado.class, i);
        assertEquals("Ana|Apagar|Editar|Família da noiva|111|222|ana@x.com|Acompanhantes: 2|Presença confirmada|Ligar|SMS|E-mail|",
                textos(e.findViewById(android.R.id.content)));
        assertTrue(((CheckBox) e.findViewById(R.id.checkBoxConvConfirm)).isChecked());
    }

    @Test
    public void desmarcadoVaiParaNaoConfirmadosEVoltaAoMarcar() {
        novoConvidado("Bia", "333", "", "", 0, "");
        MainActivity m = abre(MainActivity.class, "fragment", "1");
        clica(m.findViewById(R.id.expandableListViewConvidadosConfirmados), "Ana");
        ExibeConvidado e = abre(ExibeConvidado.class, proxima(m));
        e.findViewById(R.id.checkBoxConvConfirm).performClick();
        espera();
        // Unchecking the confirmation stores situation "89" in place of the 1 a new guest gets.
        // espera lets that write finish first.
        assertEquals("89", linhaDoBanco("SELECT convidado_convite_situacao_descricao FROM CONVIDADO WHERE _id = 1"));
        vaiParaMain(proxima(e), "1", TAREFA_NOVA);

        m = abre(MainActivity.class, "fragment", "1");
        TabLayout abas = m.findViewById(R.id.tl_abas);
        assertEquals("Confirmados|Não confirmados|", textos(abas));
        // With Ana unconfirmed, the first tab holds only Bia with count 1.
        assertEquals("Família da noiva (1)|Bia|333|Acompanhantes: Nenhum|", textos(m.findViewById(R.id.rl_fragment_container)));
        abas.getTabAt(1).select();
        espera();
        // The second tab lists Ana, counted 1+2 = 3.
        assertEquals("Família da noiva (3)|Ana|111|222|ana@x.com|Acompanhantes: 2|", textos(m.findViewById(R.id.rl_fragment_container)));

        clica(m.findViewById(R.id.expandableListViewConvidadosConfirmados), "Ana");
        e = abre(ExibeConvidado.class, proxima(m));
        CheckBox confirma = e.findViewById(R.id.checkBoxConvConfirm);
        assertFalse(confirma.isChecked());
        confirma.performClick();
        espera();
        vaiParaMain(proxima(e), "1", TAREFA_NOVA);
        // Checking the box again moves Ana back, and the first tab's count returns to 4.
        assertEquals("Família da noiva (4)|Ana|111|222|ana@x.com|Acompanhantes: 2|Bia|333|Acompanhantes: Nenhum|",
                textos(abre(MainActivity.class, "fragment", "1").findViewById(R.id.rl_fragment_container)));
    }

    @Test
    public void vistaRefeitaNaoRepeteConvidados() {
        MainActivity m = abre(MainActivity.class, "fragment", "1");
        // After the fragment view is rebuilt, Ana must still appear once, with count 3 rather than
        // a doubled list.
        refazVista(m, R.id.rl_fragment_container);
        assertEquals("Família da noiva (3)|Ana|111|222|ana@x.com|Acompanhantes: 2|", textos(m.findViewById(R.id.rl_fragment_container)));
    }

    @Test
    public void ligaMandaSmsEEmail() {
        ExibeConvidado e = abre(ExibeConvidado.class, "idConvidado", "1");
        e.findViewById(R.id.imgTelefoneConvidado).performClick();
        ShadowAlertDialog escolha = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // With two phones the dialog lists both in order; item 1 dials the second, "222".
        assertArrayEquals(new CharSequence[]{"111", "222"}, escolha.getItems());
        escolha.clickOnItem(1);
        Intent i = proxima(e);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:222", i.getDataString());

        e.findViewById(R.id.imgSmsConvidado).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        i = proxima(e);
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:111", i.getDataString());
        assertEquals("Tô Casando! Vc vem nos prestigiar?", i.getStringExtra("sms_body"));

        e.findViewById(R.id.imgEmailConvidado).performClick();
        i = proxima(e);
        // The e-mail intent uses a bare "mailto:" URI, with the address passed in EXTRA_EMAIL.
        assertEquals("mailto:", i.getDataString());
        assertArrayEquals(new String[]{"ana@x.com"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Tô Casando", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(e.getString(R.string.mensagem_email_convidado), i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editaConvidado() {
        ExibeConvidado x = abre(ExibeConvidado.class, "idConvidado", "1");
        shadowOf(x).clickMenuItem(R.id.menu_edit);
        Intent i = proxima(x);
        assertEquals("1", i.getStringExtra("idConvidado"));
        // The edit intent must carry exactly these flags and no others.
        assertEquals(TAREFA_NOVA, i.getFlags());

        EditarConvidado e = abre(EditarConvidado.class, i);
        // The editor comes prefilled from the database, with group position 0 shown as "Família da
        // noiva" and 2 companions.
        assertEquals("Editar convidado|Salvar|Ana|111|222|ana@x.com|Grupo|Família da noiva|2|", textos(e.findViewById(android.R.id.content)));
        ((EditText) e.findViewById(R.id.etNomeConvidado)).setText("Ana Lu");
        ((Spinner) e.findViewById(R.id.spGrupoConvidado)).setSelection(5);
        ((EditText) e.findViewById(R.id.etQtdAcompConvidado)).setText("");
        shadowOf(e).clickMenuItem(R.id.menu_save);
        vaiParaMain(proxima(e), "1", 0);
        // The save updates the row rather than adding one: still _id 1, COUNT(*) is 1, position 5
        // is stored as "Trabalho", and blank companions become 0.
        assertEquals("1|Ana Lu|Trabalho|0|1|1", linhaDoBanco("SELECT _id, convidado_nome, convidado_categoria_descricao, "
                + "convidado_qtd_acompanhantes, convidado_convite_situacao_descricao, COUNT(*) FROM CONVIDADO"));

        e = abre(EditarConvidado.class, i);
        // Leaving the editor with back, without saving, also finishes it and returns to fragment
        // "1".
        e.onBackPressed();
        assertTrue(e.isFinishing());
        vaiParaMain(proxima(e), "1", 0);
    }

    @Test
    public void apagaConvidadoDepoisDeConfirmar() {
        ExibeConvidado e = abre(ExibeConvidado.class, "idConvidado", "1");
        shadowOf(e).clickMenuItem(R.id.menu_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja realmente apagar este convidado?", shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        // After the confirmation the CONVIDADO query finds no row at all.
        assertNull(linhaDoBanco("SELECT * FROM CONVIDADO"));
        vaiParaMain(proxima(e), "1", TAREFA_NOVA);
    }
}
