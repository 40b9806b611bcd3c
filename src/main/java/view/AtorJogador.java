/*
 * Builds the Swing window for a two-player board game: a scoreboard panel above an 8x8 grid of
 * 50-pixel labels. Menu choices and cell clicks are passed to the TesouroMisterioso controller,
 * which calls back into the public methods here to redraw cells, refresh scores and names, and
 * show dialogs. The constructor creates every component first, then lays them out, fills the grid,
 * loads the icons and wires the menu, in that order. The two HashMaps are kept as exact inverses,
 * so a click can turn a label into a grid point and a redraw can turn a grid point back into its
 * label.
 */
package view;

import control.TesouroMisterioso;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The frame is also the mouse listener for every grid cell. Only mouseClicked acts; the other four
 * callbacks are empty.
 */
public class AtorJogador extends JFrame implements MouseListener {

	private JPanel painelTabuleiro;
	
	private JPanel painelPlacar;
	protected JPanel contentPane;
	
	/**
	 * Receives each cell click and each menu command. The view keeps no game rules of its own.
	 */
	protected TesouroMisterioso tesouroMisterioso;
	
	// Cria uma matriz, usando um HashMap, para mapear cada Label 
	// com o seu x, y.
	protected HashMap<JLabel, Point> matrizLabelCoordenada;
	/**
	 * Inverse of the map above. A lookup works with a freshly built Point because Point compares
	 * by x and y. Keys are grid indices 0..7, not pixel positions.
	 */
	protected HashMap<Point, JLabel> matrizCoordenadaLabel;
	
	private JMenuBar menuBar;
	private JMenu mnJogo;
	private JMenuItem mntmConectar;
	private JMenuItem mntmNovoJogo;
	private JMenuItem mntmDesconectar;
	private JMenuItem mntmSair;
	
	/**
	 * One icon per coin count from -3 to 3, plus the icon for a cell holding a player.
	 */
	private ImageIcon moedaBoa3;
	private ImageIcon moedaBoa2;
	private ImageIcon moedaBoa1;
	private ImageIcon semMoeda;
	private ImageIcon iconeJogador1;
	private ImageIcon moedaMa3;
	private ImageIcon moedaMa2;
	private ImageIcon moedaMa1;
	
	private JLabel lblJogador;
	private JLabel lblJogador2;
	private JLabel lblMoedasBoas;
	private JLabel lblMoedasMas;
	private JLabel lblSaldoDeMoedas;
	private JLabel lblSaldoDeMoedas2;
	private JLabel lblMoedasBoas2;
	private JLabel lblMoedasMas2;

	/**
	 * All labels and panels must exist before configurar runs, because the layouts reference them.
	 * painelTabuleiro must exist before criarJLabels adds the 64 cells to it.
	 */
	public AtorJogador(TesouroMisterioso tm) {
		this.tesouroMisterioso = tm;
		this.matrizLabelCoordenada = new HashMap<JLabel, Point>();
		this.matrizCoordenadaLabel = new HashMap<Point, JLabel>();
		this.contentPane = new JPanel();
		this.painelTabuleiro = new JPanel();
		this.painelPlacar = new JPanel();
		
		this.menuBar = new JMenuBar();
		this.mnJogo = new JMenu("Jogo");
		this.mntmConectar = new JMenuItem("Conectar");
		this.mntmNovoJogo = new JMenuItem("Novo Jogo");
		this.mntmDesconectar = new JMenuItem("Desconectar");
		this.mntmSair = new JMenuItem("Sair");
		
		this.lblJogador = new JLabel("Jogador 1: ");
		this.lblJogador2 = new JLabel("Jogador 2: ");
		this.lblMoedasBoas = new JLabel("Moedas boas: ");
		this.lblMoedasMas = new JLabel("Moedas ruins: ");
		this.lblSaldoDeMoedas = new JLabel("Saldo de moedas: ");
		this.lblSaldoDeMoedas2 = new JLabel("Saldo de Moedas: ");
		this.lblMoedasBoas2 = new JLabel("Moedas boas: ");
		this.lblMoedasMas2 = new JLabel("Moedas ruins: ");
		configurar();
		criarJLabels();
		carregarIcones();
		setarEventos();
		
	}
	private void configurar() {
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// setLocationRelativeTo(null) then centres the window, so only the 480x720 size from
		// setBounds takes effect.
		this.setBounds(100, 100, 480, 720);
		this.setLocationRelativeTo(null);
		this.setJMenuBar(menuBar);
		menuBar.add(mnJogo);
		mnJogo.add(mntmConectar);
		mnJogo.add(mntmNovoJogo);
		mnJogo.add(mntmDesconectar);
		mnJogo.add(mntmSair);
		this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(contentPane);
		painelTabuleiro.setForeground(new Color(51, 51, 51));
		painelTabuleiro.setBorder(new LineBorder(new Color(0, 0, 0)));
		painelPlacar.setBorder(new LineBorder(new Color(0, 0, 0)));
		
		// Places the scoreboard on top, which can grow from its preferred height of 215, and the
		// board below it. The board is held at 400 pixels high and prefers 400 wide, which matches
		// 8 cells of 50 pixels.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addGap(34)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(painelPlacar, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
						.addComponent(painelTabuleiro, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
					.addContainerGap(34, Short.MAX_VALUE))
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addComponent(painelPlacar, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(painelTabuleiro, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		
		JSeparator separator = new JSeparator();
		
		GroupLayout gl_painelPlacar = new GroupLayout(painelPlacar);
		// Each label sits in its own sequential group led by a container gap, so all of them share
		// the same left inset.
		gl_painelPlacar.setHorizontalGroup(
			gl_painelPlacar.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_painelPlacar.createSequentialGroup()
					.addGroup(gl_painelPlacar.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(separator, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblJogador2))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblJogador))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblMoedasBoas))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblMoedasMas))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblSaldoDeMoedas))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblMoedasBoas2))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblMoedasMas2))
						.addGroup(gl_painelPlacar.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblSaldoDeMoedas2)))
					.addContainerGap())
		);
		// Stacks player 1's four labels, then a stretchable gap of at least 16, the separator, and
		// player 2's four labels.
		gl_painelPlacar.setVerticalGroup(
			gl_painelPlacar.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_painelPlacar.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblJogador)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblMoedasBoas)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblMoedasMas)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblSaldoDeMoedas)
					.addPreferredGap(ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblJogador2)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblMoedasBoas2)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblMoedasMas2)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblSaldoDeMoedas2)
					.addGap(15))
		);
		painelPlacar.setLayout(gl_painelPlacar);
		
		// A null layout keeps the absolute setBounds given to each cell in criarJLabels. Any
		// layout manager would reposition the cells.
		painelTabuleiro.setLayout(null);
		
		contentPane.setLayout(gl_contentPane);
		
	
	}
	private void setarEventos(){
		this.mntmConectar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				conectar();
			}
		});
		
		this.mntmNovoJogo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iniciarPartida();
			}
		});
		
		this.mntmDesconectar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				desconectar();
			}
		});
		
		this.mntmSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sair();
			}
		});
	}

	private void carregarIcones() {
		moedaBoa1 = new ImageIcon("img/1boa.jpg");
		moedaBoa2 = new ImageIcon("img/2boas.jpg");
		moedaBoa3 = new ImageIcon("img/3boas.jpg");
		moedaMa1 = new ImageIcon("img/1ruim.jpg");
		moedaMa2 = new ImageIcon("img/2ruins.jpg");
		moedaMa3 = new ImageIcon("img/3ruins.jpg");
		semMoeda = new ImageIcon("img/vazio.jpg");
		iconeJogador1 = new ImageIcon("img/jogador1.jpg");
	}
	
	
	private void criarJLabels() {
		// i is the column and j the row. For example, i=2, j=5 gives pixel bounds (100, 250, 50,
		// 50) and grid point (2, 5).
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				JLabel label = new JLabel("");
				label.setBorder(new LineBorder(new Color(0, 0, 0)));
				label.setBounds(i*50, j*50, 50, 50);
				// All 64 cells share this one listener, so the event source is what identifies the
				// clicked cell.
				label.addMouseListener(this);
				this.matrizLabelCoordenada.put(label, new Point (i, j));
				this.matrizCoordenadaLabel.put(new Point(i, j),label);
				this.painelTabuleiro.add(label);
			}
		}
	}

	/**
	 * posicaoOcupada takes precedence, so an occupied cell shows the player icon whatever its coin
	 * count. coordenada must have x and y in 0..7, or no label is found. A moedas value outside
	 * -3..3 leaves the current icon unchanged. For example, (-2, (3,4), false) shows the
	 * two-bad-coins icon on cell (3,4).
	 */
	public void desenharTabuleiro(int moedas, Point coordenada, boolean posicaoOcupada) {
		JLabel label = matrizCoordenadaLabel.get(coordenada);
		if (posicaoOcupada == true) {
			label.setIcon(iconeJogador1);
		} else {
			switch (moedas) {
			case -3:
				label.setIcon(moedaMa3);
				break;
			case -2:
				label.setIcon(moedaMa2);
				break;
			case -1:
				label.setIcon(moedaMa1);
				break;
			case 0:
				label.setIcon(semMoeda);
				break;
			case 1:
				label.setIcon(moedaBoa1);
				break;
			case 2:
				label.setIcon(moedaBoa2);
				break;
			case 3:
				label.setIcon(moedaBoa3);
				break;
			}
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The source is always one of the grid labels, because only they have this listener, so
		// the lookup yields that label's grid point.
		Point coordenada = matrizLabelCoordenada.get(e.getSource());
		tesouroMisterioso.tratarClick(coordenada);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Player 1 updates the upper block of labels, and any other number updates the lower block.
	 * For example, (2, 5, 7, 2) sets the second player's labels to 5, 7 and 2.
	 */
	public void atualizarMoedas(int numJogador, int saldo, int boas, int ruins) {
		if (numJogador == 1) {
			this.lblSaldoDeMoedas.setText("Saldo de moedas: " + saldo);
			this.lblMoedasBoas.setText("Moedas boas: " + boas);
			this.lblMoedasMas.setText("Moedas ruins: " + ruins);
		} else {
			this.lblSaldoDeMoedas2.setText("Saldo de moedas: " + saldo);
			this.lblMoedasBoas2.setText("Moedas boas: " + boas);
			this.lblMoedasMas2.setText("Moedas ruins: " + ruins);
		}
	}
	
	/**
	 * As with atualizarMoedas, any number other than 1 goes to the second player's label.
	 */
	public void informarNome(int numJogador, String nome) {
		if (numJogador == 1) {
			this.lblJogador.setText("Jogador 1: " + nome);
		} else {
			this.lblJogador2.setText("Jogador 2: " + nome);
		}
	}

	public void informarErro(String mensagemErro) {
		// A null parent centres the dialog on screen instead of on this frame.
		JOptionPane.showMessageDialog(null, mensagemErro, "ERRO", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The dialog offers Yes, No and Cancel. Only Yes returns true; No, Cancel or closing the
	 * dialog all return false.
	 */
	public boolean solicitarConfirmacao(String msg) {
		int confirmacao = JOptionPane.showConfirmDialog(null, msg);
		if (confirmacao == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	public void notificarVencedor(String nome) {
		JOptionPane.showMessageDialog(null, "O jogo acabou!\nO vencedor é: " + nome + "!");
		
	}
	
	public void conectar() {
		// Cancelling or closing the input dialog yields null, and that null is passed on to the
		// controller as the name.
		String nome = JOptionPane.showInputDialog(null, "Qual o seu Nome?", "Jogador", JOptionPane.PLAIN_MESSAGE);
		tesouroMisterioso.conectar(nome);
	}
	
	public void iniciarPartida() {
		tesouroMisterioso.iniciarPartida();
	}
	
	private void desconectar() {
		tesouroMisterioso.desconectar();
	}
	
	public void sair() {
		// Ends the whole JVM with status 0, the same result as closing the window under
		// EXIT_ON_CLOSE.
		System.exit(0);
	}
	

}
