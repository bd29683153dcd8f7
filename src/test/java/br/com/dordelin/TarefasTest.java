/*
 * Robolectric tests of the task screens. They create tasks in NovaTarefa and list pending and done
 * tasks by group. They also check and uncheck tasks, rebuild fragment views, open, edit and delete
 * a task, and test the floating button's hiding on scroll. Before each test, criaBanco opens
 * MainActivity and saves "Reservar igreja" in group 0. The tests rely on it being row _id 1 in an
 * empty database. Intents an activity starts are read with proxima and checked but not followed,
 * and the test opens the next screen itself. Shared steps come from TelasConvidadosTarefas.
 */
package br.com.dordelin;

import static br.com.dordelin.TelasConvidadosTarefas.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import br.com.dordelin.activities.EditarTarefa;
import br.com.dordelin.activities.ExibeTarefa;
import br.com.dordelin.activities.NovaTarefa;
import br.com.dordelin.fab.FloatingActionButton;

@RunWith(RobolectricTestRunner.class)
public class TarefasTest {

    /**
     * Expected flags on the EditarTarefa intent and on the MainActivity intent after a delete: the
     * started activity replaces the whole task stack.
     */
    static final int TAREFA_NOVA = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    // Fills NovaTarefa, opened as the pending list's button opens it, and saves
    static Intent novaTarefa(String descricao, int grupo) {
        // No extra, matching the button on the pending list, whose intent is checked only for its
        // class.
        NovaTarefa n = abre(NovaTarefa.class, null, null);
        ((EditText) n.findViewById(R.id.etDescricaoTarefa)).setText(descricao);
        ((Spinner) n.findViewById(R.id.spGrupoTarefa)).setSelection(grupo);
        // clickMenuItem drives the save menu item. Saving finishes NovaTarefa, and the intent it
        // starts is returned so callers can check it leads to section 2.
        shadowOf(n).clickMenuItem(R.id.menu_save);
        assertTrue(n.isFinishing());
        // getNextStartedActivity takes the intent off the queue, so later proxima calls only see
        // activities started afterwards.
        return proxima(n);
    }

    /**
     * The headers and rows of the pending list in screen order, each ending with "|".
     */
    static String pendentes(Activity m) {
        return textos(m.findViewById(R.id.expandableListViewTarefas));
    }

    @Before
    public void criaBanco() {
        // Opening MainActivity first creates the tables that NovaTarefa writes into.
        abre(MainActivity.class, null, null);
        novaTarefa("Reservar igreja", 0);
    }

    @Test
    public void adicionaTarefasEmDoisGruposEVePendentes() {
        MainActivity m = abre(MainActivity.class, "fragment", "2");
        // The button starts NovaTarefa and finishes MainActivity.
        m.findViewById(R.id.button_floating_action).performClick();
        assertEquals(NovaTarefa.class.getName(), proxima(m).getComponent().getClassName());
        assertTrue(m.isFinishing());

        // Spinner position 3 is stored as TAREFA_CATEGORIA 4 with the text "3 meses antes", and
        // the task is unchecked (0). The editaTarefa test confirms this position plus one mapping:
        // position 5 gives category 6.
        vaiParaMain(novaTarefa("Escolher bolo", 3), "2", 0);
        novaTarefa("Contratar buffet", 0);
        assertEquals("4|3 meses antes|Escolher bolo|0", linhaDoBanco("SELECT TAREFA_CATEGORIA, TAREFA_CATEGORIA_DESCRICAO, "
                + "TAREFA_DESCRICAO, TAREFA_CHECK FROM TAREFA WHERE _id = 2"));

        m = abre(MainActivity.class, "fragment", "2");
        // Each non-empty group shows its header once, then its tasks in insertion order. Here
        // group 0 holds the _id 1 and _id 3 tasks and group 3 holds the _id 2 task.
        assertEquals("12 meses antes|Reservar igreja|Contratar buffet|3 meses antes|Escolher bolo|", pendentes(m));
    }

    @Test
    public void marcaTarefaVaiParaConcluidasEDesmarca() {
        novaTarefa("Escolher bolo", 3);
        MainActivity m = abre(MainActivity.class, "fragment", "2");
        ExpandableListView lista = m.findViewById(R.id.expandableListViewTarefas);
        // The checkbox is clicked inside its row. espera() then lets the delayed update and list
        // refresh run.
        linha(lista, "Reservar igreja").findViewById(R.id.ckTarefas).performClick();
        espera();
        assertEquals("1", linhaDoBanco("SELECT TAREFA_CHECK FROM TAREFA WHERE _id = 1"));
        // With its only task done, the "12 meses antes" header leaves the pending list as well.
        assertEquals("3 meses antes|Escolher bolo|", pendentes(m));

        ((TabLayout) m.findViewById(R.id.tl_abas)).getTabAt(1).select();
        espera();
        ExpandableListView concluidas = m.findViewById(R.id.expandableListViewTarefasConcluidas);
        assertEquals("12 meses antes|Reservar igreja|", textos(concluidas));
        View feita = linha(concluidas, "Reservar igreja");
        assertTrue(((CheckBox) feita.findViewById(R.id.ckTarefas)).isChecked());
        // A done row shows its box checked and its text disabled.
        assertFalse(feita.findViewById(R.id.tvExpTarefas).isEnabled());

        feita.findViewById(R.id.ckTarefas).performClick();
        espera();
        assertEquals("0", linhaDoBanco("SELECT TAREFA_CHECK FROM TAREFA WHERE _id = 1"));
        // Unchecking empties the done list, and the pending list again shows both groups in
        // category order.
        assertEquals("", textos(m.findViewById(R.id.expandableListViewTarefasConcluidas)));
        ((TabLayout) m.findViewById(R.id.tl_abas)).getTabAt(0).select();
        espera();
        assertEquals("12 meses antes|Reservar igreja|3 meses antes|Escolher bolo|", pendentes(m));
    }

    @Test
    public void vistasRefeitasNaoRepetemTarefas() {
        novaTarefa("Escolher bolo", 3);
        // rawQuery runs the UPDATE when moveToFirst steps the cursor, and the null result is
        // ignored.
        linhaDoBanco("UPDATE TAREFA SET TAREFA_CHECK = 1 WHERE _id = 2");
        MainActivity m = abre(MainActivity.class, "fragment", "2");
        // Detaching and attaching rebuilds the views on the same fragment instances. The expected
        // texts show each task once, not twice.
        refazVista(m, R.id.root_frame_tarefas_pendentes);
        refazVista(m, R.id.root_frame_tarefas_conluidas);
        assertEquals("12 meses antes|Reservar igreja|", pendentes(m));
        ((TabLayout) m.findViewById(R.id.tl_abas)).getTabAt(1).select();
        espera();
        assertEquals("3 meses antes|Escolher bolo|", textos(m.findViewById(R.id.expandableListViewTarefasConcluidas)));
    }

    @Test
    public void abreTarefa() {
        MainActivity m = abre(MainActivity.class, "fragment", "2");
        ExpandableListView lista = m.findViewById(R.id.expandableListViewTarefas);
        // A focusable checkbox would keep a tap on the row from reaching the list
        assertFalse(linha(lista, "Reservar igreja").hasExplicitFocusable());
        clica(lista, "Reservar igreja");
        Intent i = proxima(m);
        // The task id travels as the string "1".
        assertEquals("1", i.getStringExtra("idTarefa"));

        ExibeTarefa e = abre(ExibeTarefa.class, i);
        // The menu titles come first, then the description, the group, and "A Realizar" for an
        // unchecked task.
        assertEquals("Apagar|Editar|Reservar igreja|12 meses antes|A Realizar|", textos(e.findViewById(android.R.id.content)));
    }

    @Test
    public void editaTarefa() {
        // The update has no WHERE, but criaBanco leaves just one row.
        linhaDoBanco("UPDATE TAREFA SET TAREFA_CHECK = 1"); // a done task
        ExibeTarefa x = abre(ExibeTarefa.class, "idTarefa", "1");
        assertTrue(textos(x.findViewById(android.R.id.content)).endsWith("|Realizada|"));
        shadowOf(x).clickMenuItem(R.id.menu_edit);
        Intent i = proxima(x);
        assertEquals(EditarTarefa.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("idTarefa"));
        // The edit screen is started as a new, cleared task.
        assertEquals(TAREFA_NOVA, i.getFlags());

        EditarTarefa e = abre(EditarTarefa.class, i);
        // The form comes filled with the saved description and group.
        assertEquals("Editar tarefa|Salvar|Reservar igreja|Grupo|12 meses antes|", textos(e.findViewById(android.R.id.content)));
        ((EditText) e.findViewById(R.id.etDescricaoTarefa)).setText("Reservar capela");
        ((Spinner) e.findViewById(R.id.spGrupoTarefa)).setSelection(5);
        // Saving goes to section 2 of MainActivity without flags.
        shadowOf(e).clickMenuItem(R.id.menu_save);
        vaiParaMain(proxima(e), "2", 0);
        // COUNT(*) of 1 shows the row was updated in place. Position 5 gives category 6, and the
        // done flag stays 1.
        assertEquals("6|Semana do casamento|Reservar capela|1|1", linhaDoBanco("SELECT TAREFA_CATEGORIA, TAREFA_CATEGORIA_DESCRICAO, "
                + "TAREFA_DESCRICAO, TAREFA_CHECK, COUNT(*) FROM TAREFA"));

        // Reopening with the same intent reads the saved group back into the spinner.
        e = abre(EditarTarefa.class, i);
        assertEquals(5, ((Spinner) e.findViewById(R.id.spGrupoTarefa)).getSelectedItemPosition());
        // Back from the edit screen also leads to section 2 of MainActivity, with no flags.
        e.onBackPressed();
        assertTrue(e.isFinishing());
        vaiParaMain(proxima(e), "2", 0);
    }

    @Test
    public void apagaTarefaDepoisDeConfirmar() {
        ExibeTarefa e = abre(ExibeTarefa.class, "idTarefa", "1");
        // Delete first asks for confirmation, and the latest AlertDialog is the one it shows.
        shadowOf(e).clickMenuItem(R.id.menu_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(e.getString(R.string.apagar_da_tarefa_lista), shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        // linhaDoBanco returns null when the query has no rows, so the table is empty.
        assertNull(linhaDoBanco("SELECT * FROM TAREFA"));
        // After a delete, MainActivity section 2 replaces the stack.
        vaiParaMain(proxima(e), "2", TAREFA_NOVA);
    }

    @Test
    public void botaoSomeQuandoListaDesceEVoltaQuandoSobe() {
        // A plain Activity hosts a list and the button, apart from the app's screens.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView lista = new ListView(a);
        // Sixty rows give the list room to scroll 300 px.
        lista.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Collections.nCopies(60, "x")));
        FloatingActionButton fab = new FloatingActionButton(a, null);
        fab.attachToListView(lista);
        FrameLayout tela = new FrameLayout(a);
        tela.addView(lista);
        tela.addView(fab);
        a.setContentView(tela);
        espera();
        // Scrolling down 300 px makes the button INVISIBLE, not GONE, and scrolling back up 100 px
        // shows it again.
        lista.scrollListBy(300);
        assertEquals(View.INVISIBLE, fab.getVisibility());
        lista.scrollListBy(-100);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
