package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/*****************************************************************
 * Stand-in (stubs/) da biblioteca de rede do jogo. Conecta-se por
 * socket ao servidor indicado no arquivo de configuração, lido do
 * diretório de trabalho, e troca com ele as mensagens do servidor
 * stand-in (servidor.Servidor): o nome do jogador ao conectar, que o
 * servidor confirma, e depois INICIAR, JOGADA e NAO_INICIADA.
 ****************************************************************/
public class Proxy {

	public static final String ARQUIVO = "multiplayer.properties";

	private static Proxy instancia;

	private final List<OuvidorProxy> ouvintes = new CopyOnWriteArrayList<OuvidorProxy>();
	private Socket socket;
	private DataOutputStream saida;
	// Names of the players of the current match in position order; null outside a match.
	private volatile List<String> nomes;

	/*****************************************************************
	 * Obtem a instância única do proxy.
	 ****************************************************************/
	public static synchronized Proxy getInstance() {
		if (instancia == null)
			instancia = new Proxy();
		return instancia;
	}

	public void addOuvinte(OuvidorProxy ouvinte) {
		ouvintes.add(ouvinte);
	}

	/*****************************************************************
	 * Conecta ao servidor do arquivo de configuração, que vale no
	 * lugar do servidor pedido, e informa o nome do jogador.
	 ****************************************************************/
	public synchronized void conectar(String servidor, String nome) throws JahConectadoException,
			NaoPossivelConectarException, ArquivoMultiplayerException {
		if (socket != null)
			throw new JahConectadoException("Já conectado");
		Properties config = new Properties();
		try (InputStream arquivo = new FileInputStream(ARQUIVO)) {
			config.load(arquivo);
		} catch (IOException e) {
			throw new ArquivoMultiplayerException("Arquivo " + ARQUIVO + " não encontrado");
		}
		try {
			socket = new Socket(config.getProperty("servidor"), Integer.parseInt(config.getProperty("porta")));
			saida = new DataOutputStream(socket.getOutputStream());
			saida.writeUTF(nome);
			saida.flush();
			// The server answers once it counts this player among the connected ones.
			DataInputStream entrada = new DataInputStream(socket.getInputStream());
			entrada.readUTF();
			entrada.readUTF();
		} catch (IOException e) {
			socket = null;
			throw new NaoPossivelConectarException(e.toString());
		}
		final Socket conexao = socket;
		Thread leitor = new Thread() {
			public void run() {
				ouvir(conexao);
			}
		};
		leitor.setDaemon(true);
		leitor.start();
	}

	/*****************************************************************
	 * Pede ao servidor uma partida com o número de jogadores dado.
	 ****************************************************************/
	public synchronized void iniciarPartida(Integer jogadores) throws NaoConectadoException {
		verificarConexao();
		try {
			saida.writeUTF("INICIAR");
			saida.writeInt(jogadores);
			saida.flush();
		} catch (IOException e) {
			throw new NaoConectadoException(e.toString());
		}
	}

	/*****************************************************************
	 * Envia a jogada, serializada, aos outros jogadores da partida.
	 ****************************************************************/
	public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
		if (nomes == null)
			throw new NaoJogandoException("Nenhuma partida em andamento");
		try {
			// Serialized on its own, so each receiver gets a copy of the move as it is now.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream objetos = new ObjectOutputStream(bytes);
			objetos.writeObject(jogada);
			objetos.close();
			saida.writeUTF("JOGADA");
			saida.writeInt(bytes.size());
			bytes.writeTo(saida);
			saida.flush();
		} catch (IOException e) {
			throw new NaoJogandoException(e.toString());
		}
	}

	public synchronized void desconectar() throws NaoConectadoException {
		verificarConexao();
		try {
			socket.close();
		} catch (IOException e) {
			// Closed all the same.
		}
		socket = null;
		nomes = null;
	}

	/*****************************************************************
	 * Obtem o nome do jogador que ocupa a posição dada na partida.
	 ****************************************************************/
	public String obterNomeAdversario(Integer posicao) {
		return nomes.get(posicao - 1);
	}

	private void verificarConexao() throws NaoConectadoException {
		if (socket == null)
			throw new NaoConectadoException("Não conectado");
	}

	/*****************************************************************
	 * Lê as mensagens do servidor e avisa os ouvintes até a conexão
	 * acabar.
	 ****************************************************************/
	private void ouvir(Socket conexao) {
		try {
			DataInputStream entrada = new DataInputStream(conexao.getInputStream());
			while (true) {
				String tipo = entrada.readUTF();
				if (tipo.equals("INICIAR")) {
					int posicao = entrada.readInt();
					List<String> lista = new ArrayList<String>();
					for (int i = entrada.readInt(); i > 0; i--)
						lista.add(entrada.readUTF());
					nomes = lista;
					for (OuvidorProxy ouvinte : ouvintes)
						ouvinte.iniciarNovaPartida(posicao);
				} else if (tipo.equals("JOGADA")) {
					byte[] dados = new byte[entrada.readInt()];
					entrada.readFully(dados);
					Jogada jogada = (Jogada) new ObjectInputStream(new ByteArrayInputStream(dados)).readObject();
					for (OuvidorProxy ouvinte : ouvintes)
						ouvinte.receberJogada(jogada);
				} else {
					String mensagem = entrada.readUTF();
					for (OuvidorProxy ouvinte : ouvintes)
						ouvinte.tratarPartidaNaoIniciada(mensagem);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			synchronized (this) {
				// A connection closed by desconectar is no loss.
				if (socket != conexao)
					return;
				socket = null;
				nomes = null;
			}
			for (OuvidorProxy ouvinte : ouvintes)
				ouvinte.tratarConexaoPerdida();
		}
	}
}
