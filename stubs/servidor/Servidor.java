package servidor;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/*****************************************************************
 * Stand-in (stubs/) do servidor do jogo. Guarda os nomes dos
 * jogadores conectados, inicia uma partida quando um deles pede e
 * há jogadores suficientes (quem pede é a posição 1, os outros de 2
 * a n), informa a cada um sua posição e os nomes em ordem, e repassa
 * cada jogada aos outros jogadores da partida. Escuta na porta do
 * arquivo de configuração multiplayer.properties.
 ****************************************************************/
public class Servidor extends Thread {

	private final ServerSocket servidor;
	private final List<Conexao> conectados = new ArrayList<Conexao>();

	public Servidor(int porta) throws IOException {
		servidor = new ServerSocket(porta);
	}

	public static void main(String[] args) throws IOException {
		Properties config = new Properties();
		try (InputStream arquivo = new FileInputStream(Proxy.ARQUIVO)) {
			config.load(arquivo);
		}
		int porta = Integer.parseInt(config.getProperty("porta"));
		new Servidor(porta).start();
		System.out.println("Servidor aguardando jogadores na porta " + porta);
	}

	public void run() {
		try {
			while (true)
				new Conexao(servidor.accept()).start();
		} catch (IOException e) {
			// The server socket is closed: no more players.
		}
	}

	/*****************************************************************
	 * Um jogador conectado.
	 ****************************************************************/
	private class Conexao extends Thread {

		private final Socket socket;
		private final DataOutputStream saida;
		private String nome;
		private volatile List<Conexao> partida = new ArrayList<Conexao>();

		Conexao(Socket socket) throws IOException {
			this.socket = socket;
			saida = new DataOutputStream(socket.getOutputStream());
		}

		public void run() {
			try (socket) {
				DataInputStream entrada = new DataInputStream(socket.getInputStream());
				nome = entrada.readUTF();
				synchronized (conectados) {
					conectados.add(this);
					enviar("CONECTADO", null, nome);
				}
				while (true) {
					if (entrada.readUTF().equals("INICIAR")) {
						iniciarPartida(entrada.readInt());
					} else {
						byte[] jogada = new byte[entrada.readInt()];
						entrada.readFully(jogada);
						for (Conexao jogador : partida)
							if (jogador != this)
								jogador.enviar("JOGADA", jogada, null);
					}
				}
			} catch (IOException e) {
				synchronized (conectados) {
					conectados.remove(this);
				}
			}
		}

		private void iniciarPartida(int jogadores) {
			List<Conexao> nova = new ArrayList<Conexao>();
			nova.add(this);
			synchronized (conectados) {
				for (Conexao outro : conectados)
					if (outro != this && nova.size() < jogadores)
						nova.add(outro);
			}
			if (nova.size() < jogadores) {
				enviar("NAO_INICIADA", null, "Não há jogadores suficientes conectados");
				return;
			}
			for (Conexao jogador : nova)
				jogador.partida = nova;
			for (Conexao jogador : nova)
				jogador.enviar("INICIAR", null, null);
		}

		/*****************************************************************
		 * Envia uma mensagem a este jogador: os dados de uma jogada, um
		 * texto, ou no início da partida sua posição e os nomes.
		 ****************************************************************/
		private synchronized void enviar(String tipo, byte[] jogada, String texto) {
			try {
				saida.writeUTF(tipo);
				if (jogada != null) {
					saida.writeInt(jogada.length);
					saida.write(jogada);
				} else if (texto != null) {
					saida.writeUTF(texto);
				} else {
					saida.writeInt(partida.indexOf(this) + 1);
					saida.writeInt(partida.size());
					for (Conexao jogador : partida)
						saida.writeUTF(jogador.nome);
				}
				saida.flush();
			} catch (IOException e) {
				// This player's own thread notices the lost connection.
			}
		}
	}
}
