package br.com.dordelin.activities;

import android.database.Cursor;
import android.os.Bundle;

import br.com.dordelin.R;

/*
 * Novo fornecedor: o mesmo formulario de EditarFornecedor (checagem do nome, importacao de um
 * contato, gravacao, Voltar para a secao "3"), aberto sem extras. O _id e um que ainda nao existe,
 * de modo que o INSERT OR REPLACE de gravarRegistro insere uma linha nova.
 */
public class NovoFornecedor extends EditarFornecedor {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.novo_fornecedor);

        Cursor cursor = bancoDados.rawQuery("SELECT IFNULL(MAX(_id), 0) + 1 FROM FORNECEDOR", null);
        cursor.moveToFirst();
        etIdRecebidoFornec = cursor.getString(0);
        cursor.close();
    }
}
