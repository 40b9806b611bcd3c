package control;

/*****************************************************************
 * Classe responsável por iniciar o jogo.
 ****************************************************************/
public class Main {

	/*****************************************************************
	 * Ponto de entrada do jogo.
	 ****************************************************************/
	public static void main(String[] args) {
		// Building the game wires the network proxy listener and the window before anything is
		// shown.
		TesouroMisterioso tm = new TesouroMisterioso();
		// Shows the window and draws the still empty board.
		tm.start();
	}

}
