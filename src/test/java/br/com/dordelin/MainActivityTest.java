/*
 * Robolectric tests of MainActivity's navigation: it can start with or without the "fragment"
 * extra, be driven from the drawer, and use the tabs of sections 2 and 5. The tests also cover
 * back from the search results and check that the tables exist in DBTOCASANDO.db. inicia builds
 * and resumes the activity and drains the main looper. confereSecao then checks three things for a
 * section: the fragment class in its container, the action bar title, and which drawer item is
 * checked. Section 2 is the one section that uses its own container.
 */
package br.com.dordelin;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.dordelin.fragments.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fragment class per section, indexed by section number minus one. Section 5 is expected to
     * open on its first tab, Resumo.
     */
    private static final Class<?>[] SECOES = {Frag01ConvidadosConfirmados.class, Frag02TarefasPendentes.class,
            Frag03Fornecedores.class, Frag04BuscarFornecedores.class, Frag05Gastos_Tab01Resumo.class, Frag06Anotacoes.class,
            Frag07Bodas.class, Fragment08JaCasou.class, Frag09Quize.class};
    /**
     * Action bar titles in the same order as SECOES.
     */
    private static final String[] TITULOS = {"Convidados", "Tarefas", "Fornecedores", "Buscar fornecedores", "Gastos",
            "Anotações", "Bodas", "Já casou", "Quize"};

    /**
     * With a null argument the intent carries no extra, and the activity opens its default
     * section, section 1 as the first test shows.
     */
    private MainActivity inicia(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (fragment != null) intent.putExtra("fragment", fragment);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup() runs create, start and resume. idle() then runs work posted to the main looper,
        // such as fragment transactions, before anything is asserted.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * findFragmentById returns null for an empty container, so a missing fragment fails the caller
     * with a NullPointerException on getClass().
     */
    private Fragment em(MainActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private void confereSecao(MainActivity activity, int secao) {
        // Section 2 shows its pending list in root_frame_tarefas_pendentes; every other section
        // uses the shared container. For example, secao 2 picks the tarefas frame and secao 3
        // picks rl_fragment_container.
        int container = secao == 2 ? R.id.root_frame_tarefas_pendentes : R.id.rl_fragment_container;
        assertEquals(SECOES[secao - 1], em(activity, container).getClass());
        assertEquals(TITULOS[secao - 1], activity.getSupportActionBar().getTitle().toString());
        NavigationView menu = activity.findViewById(R.id.nv_secoes);
        // The item is looked up by position, so the drawer menu items must be in section order.
        assertTrue(menu.getMenu().getItem(secao - 1).isChecked());
    }

    @Test
    public void startsOnConvidadosAndCreatesTheTables() {
        MainActivity activity = inicia(null);
        confereSecao(activity, 1);
        // Mode 0 opens the same private file the app created. rawQuery on a missing table throws,
        // and count(*) always yields one row, so the loop fails only when a table is absent.
        SQLiteDatabase banco = activity.openOrCreateDatabase("DBTOCASANDO.db", 0, null);
        for (String tabela : new String[]{"CONVIDADO", "TAREFA", "FORNECEDOR", "BLOCO_NOTAS", "BODAS"}) {
            Cursor c = banco.rawQuery("SELECT count(*) FROM " + tabela, null);
            assertTrue(c.moveToFirst());
        }
        Cursor c = banco.rawQuery("SELECT type FROM pragma_table_info('TAREFA') WHERE name = 'TAREFA_CHECK'", null);
        assertTrue(c.moveToFirst());
        assertEquals("INTEGER", c.getString(0));
    }

    @Test
    public void theExtraOpensEachSection() {
        // The extra is passed as the string "1" to "9", and each pass builds a new activity.
        for (int secao = 1; secao <= 9; secao++) {
            confereSecao(inicia("" + secao), secao);
        }
    }

    @Test
    public void theDrawerOpensEachSection() {
        MainActivity activity = inicia(null);
        NavigationView menu = activity.findViewById(R.id.nv_secoes);
        // Going from 9 down to 1 after starting on section 1 means every click moves away from the
        // section shown before it.
        for (int secao = 9; secao >= 1; secao--) {
            // performIdentifierAction runs the same selection path as a tap on the item. The
            // following idle() lets the fragment swap finish.
            menu.getMenu().performIdentifierAction(menu.getMenu().getItem(secao - 1).getItemId(), 0);
            shadowOf(getMainLooper()).idle();
            confereSecao(activity, secao);
        }
    }

    @Test
    public void tarefasTabsShowEitherFrameOfTheSameManager() {
        MainActivity activity = inicia("2");
        // Both Tarefas frames are filled at start; the done list lives in its own frame (id
        // spelled "conluidas").
        assertTrue(em(activity, R.id.root_frame_tarefas_conluidas) instanceof Frag02TarefasConcluidas);
        TabLayout abas = activity.findViewById(R.id.tl_abas);
        assertEquals(2, abas.getTabCount());
        abas.getTabAt(1).select();
        // Changing tabs toggles which frame is visible instead of replacing fragments.
        assertEquals(View.GONE, activity.findViewById(R.id.root_frame_tarefas_pendentes).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_frame_tarefas_conluidas).getVisibility());
        abas.getTabAt(0).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_frame_tarefas_pendentes).getVisibility());
    }

    @Test
    public void gastosTabsShowTheirFragments() {
        MainActivity activity = inicia("5");
        TabLayout abas = activity.findViewById(R.id.tl_abas);
        Class<?>[] fragmentos = {Frag05Gastos_Tab01Resumo.class, Frag05Gastos_Tab02APagar.class, Frag05Gastos_Tab03Pago.class,
                Frag05Gastos_Tab04Vencido.class, Frag05Gastos_Tab05Acomp.class};
        // The loop runs from the last tab to the first, so the first check (tab 4) cannot pass
        // merely because Resumo was already shown.
        for (int i = fragmentos.length - 1; i >= 0; i--) {
            abas.getTabAt(i).select();
            shadowOf(getMainLooper()).idle();
            assertEquals(fragmentos[i], em(activity, R.id.rl_fragment_container).getClass());
        }
    }

    @Test
    public void backOnTheSearchResultsReturnsToTheSearchForm() {
        MainActivity activity = inicia("4");
        // -4 is the value under which back returns to section 4 instead of closing: the first back
        // keeps the activity open and shows section 4, and the second back finishes it.
        activity.setItemDrawerSelected(-4);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        confereSecao(activity, 4);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
