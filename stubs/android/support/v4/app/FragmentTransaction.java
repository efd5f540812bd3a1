/*
 * Stand-in for the support library's fragment transaction: replace and commit, handed on to the
 * framework's android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** Replaces the fragment shown in the container. */
	public FragmentTransaction a(int containerId, android.app.Fragment fragment) {
		transaction.replace(containerId, fragment);
		return this;
	}

	/** Commits the transaction. */
	public int a() {
		return transaction.commit();
	}
}
