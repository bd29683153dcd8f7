/*
 * Hosts every section of the app on one screen: the navigation drawer picks a section from 1 to 9,
 * and abreSecao swaps in that section's fragments, tabs and visible containers. On create it opens
 * or creates the local SQLite database with its five tables, and only then opens the section named
 * by the "fragment" extra, so fragments find the tables. Section 2 keeps its two task fragments
 * alive in separate frames and switches between them by visibility. Sections 1 and 5 replace the
 * one shared container on each tab change. secaoAtual, set through setItemDrawerSelected, decides
 * which options menu items show and what Back does. The settings item asks for the wedding date,
 * stores it in shared preferences, rebuilds the BODAS rows and then shows section 7.
 */
package br.com.dordelin;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import br.com.dordelin.activities.EditarConvidado;
import br.com.dordelin.fragments.Frag01ConvidadosConfirmados;
import br.com.dordelin.fragments.Frag02TarefasConcluidas;
import br.com.dordelin.fragments.Frag02TarefasPendentes;
import br.com.dordelin.fragments.Frag03Fornecedores;
import br.com.dordelin.fragments.Frag04BuscarFornecedores;
import br.com.dordelin.fragments.Frag05Gastos_Tab01Resumo;
import br.com.dordelin.fragments.Frag05Gastos_Tab02APagar;
import br.com.dordelin.fragments.Frag05Gastos_Tab03Pago;
import br.com.dordelin.fragments.Frag05Gastos_Tab04Vencido;
import br.com.dordelin.fragments.Frag05Gastos_Tab05Acomp;
import br.com.dordelin.fragments.Frag06Anotacoes;
import br.com.dordelin.fragments.Frag07Bodas;
import br.com.dordelin.fragments.Frag09Quize;
import br.com.dordelin.fragments.Fragment08JaCasou;

public class MainActivity extends AppCompatActivity {

    // Bodas: anos de casado e o nome tradicional de cada uma
    private static final int[] BODAS_ANOS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 20, 25, 30, 35, 40, 45, 50, 60, 75};
    /**
     * Paired by index with BODAS_ANOS, so both arrays must keep the same length (24) and order;
     * for example, index 15 pairs 20 years with "Porcelana".
     */
    private static final String[] BODAS_NOMES = {"Papel", "Algodão", "Trigo", "Flores e Frutas", "Madeira", "Açúcar", "Lã",
            "Barro", "Cerâmica", "Estanho", "Aço", "Seda", "Renda", "Marfim", "Cristal", "Porcelana", "Prata", "Pérola", "Coral",
            "Esmeralda", "Rubi", "Ouro", "Diamante", "Brilhante"};

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TabLayout tabLayout;
    /**
     * The two task frames are used only by section 2; fragmentContainer holds the single fragment
     * of every other section.
     */
    private View frameTarefasPendentes, frameTarefasConcluidas, fragmentContainer;
    /**
     * Last value passed to setItemDrawerSelected; it can be -4 for the supplier search results,
     * which onBackPressed checks.
     */
    private int secaoAtual;
    /**
     * Opened by abreOuCriaBanco in onCreate; preencheBodas needs it open.
     */
    SQLiteDatabase bancoDados = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = findViewById(R.id.tb_main);
        setSupportActionBar(mToolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        tabLayout = findViewById(R.id.tl_abas);
        fragmentContainer = findViewById(R.id.rl_fragment_container);
        frameTarefasPendentes = findViewById(R.id.root_frame_tarefas_pendentes);
        frameTarefasConcluidas = findViewById(R.id.root_frame_tarefas_conluidas);

        navigationView = findViewById(R.id.nv_secoes);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Menu positions count from 0 and sections from 1, so the first drawer item opens
                // section 1; this relies on the drawer menu listing sections in that order.
                abreSecao(posicaoNoMenu(item) + 1);
                return true;
            }
        });

        abreOuCriaBanco();

        // Secao pedida por quem abriu a tela ("1" a "9"); sem ela, Convidados
        int secao = 1;
        // The section arrives as a string; text that is not a number keeps 1, and an out-of-range
        // value such as "12" also falls back to 1 below.
        String fragment = getIntent().getStringExtra("fragment");
        if (fragment != null) {
            try {
                secao = Integer.parseInt(fragment.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        abreSecao(secao < 1 || secao > 9 ? 1 : secao);
    }

    /**
     * CREATE TABLE IF NOT EXISTS keeps existing tables and their rows, so this runs on every start
     * without losing data, but it never adds columns to an existing table.
     */
    public void abreOuCriaBanco() {
        bancoDados = openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);
        bancoDados.execSQL("CREATE TABLE IF NOT EXISTS CONVIDADO (_id INTEGER PRIMARY KEY, convidado_nome TEXT, convidado_endereco TEXT, " +
                "convidado_telefone_1 TEXT, convidado_telefone_2 TEXT, convidado_email TEXT, convidado_categoria_descricao TEXT NOT NULL, " +
                "convidado_qtd_acompanhantes INTEGER, convidado_convite_situacao INTEGER, convidado_convite_situacao_descricao TEXT);");
        bancoDados.execSQL("CREATE TABLE IF NOT EXISTS TAREFA (_id INTEGER PRIMARY KEY, TAREFA_CATEGORIA INTEGER, " +
                "TAREFA_CATEGORIA_DESCRICAO TEXT NOT NULL, TAREFA_DESCRICAO TEXT, TAREFA_DICA TEXT, TAREFA_CHECK INTEGER DEFAULT 0);");
        bancoDados.execSQL("CREATE TABLE IF NOT EXISTS FORNECEDOR (_id INTEGER PRIMARY KEY, fornecedor_empresa TEXT, fornecedor_servico TEXT, " +
                "fornecedor_contato TEXT, fornecedor_endereco TEXT, fornecedor_telefone1 TEXT, fornecedor_telefone2 TEXT, " +
                "fornecedor_email TEXT, fornecedor_site TEXT, fornecedor_obs TEXT);");
        bancoDados.execSQL("CREATE TABLE IF NOT EXISTS BLOCO_NOTAS (_id INTEGER PRIMARY KEY, bloco_notas_titulo TEXT, bloco_notas_texto TEXT);");
        bancoDados.execSQL("CREATE TABLE IF NOT EXISTS BODAS (_id INTEGER PRIMARY KEY, bodas_descricao TEXT, bodas_ano_descricao TEXT, bodas_datas TEXT);");
    }

    // Abre a secao (1 a 9) na ordem do menu lateral
    public void abreSecao(int secao) {
        // Every fragment of the previous section is removed, including both task frames. commitNow
        // finishes the removal before the new section's transactions below are queued.
        FragmentTransaction limpa = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            limpa.remove(fragment);
        }
        limpa.commitNow();

        // The old section's tab listeners go first, so removing and adding tabs cannot fire them.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        // Only sections 1, 2 and 5 have tabs.
        tabLayout.setVisibility(secao == 1 || secao == 2 || secao == 5 ? View.VISIBLE : View.GONE);
        fragmentContainer.setVisibility(secao == 2 ? View.GONE : View.VISIBLE);
        frameTarefasPendentes.setVisibility(secao == 2 ? View.VISIBLE : View.GONE);
        // The completed-tasks frame always starts hidden, so section 2 opens on its pending tab.
        frameTarefasConcluidas.setVisibility(View.GONE);

        // getItem(secao - 1) needs secao between 1 and the menu size; the title comes from the
        // drawer item.
        MenuItem item = navigationView.getMenu().getItem(secao - 1);
        getSupportActionBar().setTitle(item.getTitle());
        setItemDrawerSelected(secao);
        // setItemDrawerSelected has just set secaoAtual, so the rebuilt options menu reflects the
        // new section.
        invalidateOptionsMenu();

        if (secao == 1) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.aba_confirmados));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.aba_nao_confirmados));
            // The listener is attached after the tabs exist, so the first tab's content is shown
            // directly on the next line.
            tabLayout.addOnTabSelectedListener(new AbaSelecionada() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab 0 shows confirmed guests (true); tab 1 shows the others (false).
                    mostraFragmento(Frag01ConvidadosConfirmados.newInstance(tab.getPosition() == 0));
                }
            });
            mostraFragmento(Frag01ConvidadosConfirmados.newInstance(true));
        } else if (secao == 2) {
            // As duas abas ficam no mesmo FragmentManager: cada uma atualiza as duas
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_frame_tarefas_pendentes, Frag02TarefasPendentes.newInstance())
                    .replace(R.id.root_frame_tarefas_conluidas, Frag02TarefasConcluidas.newInstance())
                    .commit();
            // These tabs only toggle the visibility of the two frames, so both task fragments stay
            // alive.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.aba_pendentes));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.aba_concluidas));
            tabLayout.addOnTabSelectedListener(new AbaSelecionada() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    frameTarefasPendentes.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                    frameTarefasConcluidas.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
                }
            });
        } else if (secao == 5) {
            // The order of these labels matches the positions that abaGastos maps, from 0 to 4.
            int[] abas = {R.string.aba_resumo, R.string.aba_a_pagar, R.string.aba_pago, R.string.aba_vencido, R.string.aba_acompanhamento};
            for (int aba : abas) {
                tabLayout.addTab(tabLayout.newTab().setText(aba));
            }
            tabLayout.addOnTabSelectedListener(new AbaSelecionada() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mostraFragmento(abaGastos(tab.getPosition()));
                }
            });
            mostraFragmento(abaGastos(0));
        } else {
            // Sections 3, 4, 6, 7, 8 and 9 each have a single fragment.
            mostraFragmento(criaFragmento(secao));
        }
    }

    // So a selecao de uma aba interessa
    private abstract static class AbaSelecionada implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Sections 1, 2 and 5 are built in abreSecao; any other unknown value falls to the default
     * confirmed-guest list.
     */
    private Fragment criaFragmento(int secao) {
        switch (secao) {
            case 3: return new Frag03Fornecedores();
            case 4: return new Frag04BuscarFornecedores();
            case 6: return new Frag06Anotacoes();
            case 7: return new Frag07Bodas();
            case 8: return new Fragment08JaCasou();
            case 9: return new Frag09Quize();
            default: return Frag01ConvidadosConfirmados.newInstance(true);
        }
    }

    /**
     * Position 0 and any position outside 1 to 4 give the summary tab.
     */
    private Fragment abaGastos(int posicao) {
        switch (posicao) {
            case 1: return Frag05Gastos_Tab02APagar.newInstance();
            case 2: return Frag05Gastos_Tab03Pago.newInstance();
            case 3: return Frag05Gastos_Tab04Vencido.newInstance();
            case 4: return new Frag05Gastos_Tab05Acomp();
            default: return Frag05Gastos_Tab01Resumo.newInstance();
        }
    }

    private void mostraFragmento(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, fragment).commit();
    }

    /**
     * Compares items by identity. It returns 0 when the item is not in the menu, which opens
     * section 1.
     */
    private int posicaoNoMenu(MenuItem item) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) return i;
        }
        return 0;
    }

    // Marca a secao no menu lateral; -4 e a pagina de resultados da busca de fornecedores
    public void setItemDrawerSelected(int secao) {
        secaoAtual = secao;
        // Math.abs makes -4 check drawer item 4, the supplier search, while secaoAtual keeps the
        // negative value.
        navigationView.setCheckedItem(navigationView.getMenu().getItem(Math.abs(secao) - 1));
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (secaoAtual == -4) {
            abreSecao(4);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // O menu e compartilhado: aqui so adicionar convidado (secao 1) e a data do casamento
        for (int i = 0; i < menu.size(); i++) {
            // Every item of the shared menu is hidden first; then only add (section 1 only) and
            // settings are shown.
            menu.getItem(i).setVisible(false);
        }
        menu.findItem(R.id.menu_add).setVisible(secaoAtual == 1);
        menu.findItem(R.id.menu_settings).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                startActivity(new Intent(this, EditarConvidado.class));
                // MainActivity finishes here; EditarConvidado starts a new one on its way back.
                finish();
                return true;
            case R.id.menu_settings:
                pedeDataCasamento();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Pede a data do casamento e refaz a lista de bodas
    private void pedeDataCasamento() {
        // Locale.US keeps the digits of dd/MM/yyyy in plain ASCII for storing and parsing.
        final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        final SharedPreferences preferencias = getSharedPreferences("dordelin", Context.MODE_PRIVATE);
        final Calendar data = Calendar.getInstance();
        try {
            // With no saved date, today's date is formatted and parsed back. A parse failure also
            // leaves today, so the picker opens on today.
            data.setTime(formato.parse(preferencias.getString("data_casamento", formato.format(data.getTime()))));
        } catch (Exception ignored) {
        }

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                Calendar casamento = Calendar.getInstance();
                // DatePicker months count from 0, the same as Calendar; the time of day stays the
                // current one, but only the date is formatted.
                casamento.set(ano, mes, dia);
                preferencias.edit().putString("data_casamento", formato.format(casamento.getTime())).apply();
                preencheBodas(casamento);
                // The section is opened after the rows are rebuilt, so the anniversary list shows
                // the new dates.
                abreSecao(7);
            }
        }, data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void preencheBodas(Calendar casamento) {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // All rows are cleared first, so choosing a date again replaces the list rather than
        // adding a second copy.
        bancoDados.delete("BODAS", null, null);
        for (int i = 0; i < BODAS_ANOS.length; i++) {
            // Each date is cloned from the wedding date, not from the previous one; for example,
            // 15/03/2010 with index 15 gives "Bodas de Porcelana", "20 anos", "15/03/2030". A
            // 29/02 date plus 1 year becomes 28/02.
            Calendar data = (Calendar) casamento.clone();
            data.add(Calendar.YEAR, BODAS_ANOS[i]);
            ContentValues valores = new ContentValues();
            valores.put("bodas_descricao", "Bodas de " + BODAS_NOMES[i]);
            // Singular only for 1: "1 ano", but "2 anos".
            valores.put("bodas_ano_descricao", BODAS_ANOS[i] + (BODAS_ANOS[i] == 1 ? " ano" : " anos"));
            valores.put("bodas_datas", formato.format(data.getTime()));
            bancoDados.insert("BODAS", null, valores);
        }
    }
}
