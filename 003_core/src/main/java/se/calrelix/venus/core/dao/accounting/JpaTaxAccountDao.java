/*
 * Reads tax accounts by name or all at once, and deletes them all through named queries.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.TaxAccount;

public class JpaTaxAccountDao extends JpaGenericDao<TaxAccount, Long> implements TaxAccountDao {

	public JpaTaxAccountDao(EntityManager entityManager) {
		super(TaxAccount.class, entityManager);
	}

	@Override
	public TaxAccount findByName(String accountName) {
		// Throws NoResultException when no tax account has this name.
		return (TaxAccount) this.getManager().createNamedQuery("TaxAccount.findByName")
							.setParameter("name", accountName)
							.getSingleResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TaxAccount> findAll() {
		return this.getManager().createNamedQuery("TaxAccount.findAll").getResultList();
	}
	
	@Override
	public void removeAll() {
		// The bulk executeUpdate runs in the database without updating the persistence context, so
		// already loaded TaxAccount entities stay managed; JPA requires an active transaction for
		// it.
		this.getManager().createNamedQuery("TaxAccount.removeAll").executeUpdate();
	}
	
}
