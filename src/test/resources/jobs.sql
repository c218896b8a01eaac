DELETE FROM BPM_DEFINE; DELETE FROM BPM_DEFINE_RIGHT; DELETE FROM BPM_DEFINE_FAVORITE; DELETE FROM BPM_INST;
DELETE FROM BPM_TASK; DELETE FROM BPM_TASK_ASSIGN; DELETE FROM BPM_APPROVE; DELETE FROM BPM_TASK_CHANGE;
DELETE FROM CAT_TYPE; DELETE FROM PARTY_ENTITY; DELETE FROM PARTY_REL; DELETE FROM PARTY_EMPLOYEE;
INSERT INTO CAT_TYPE VALUES ('t1', 'Office');
INSERT INTO BPM_DEFINE VALUES ('d1', 'Leave', 't1', 'Y', 'deploy'), ('d2', 'Expense', 't1', 'Y', 'deploy'),
    ('d3', 'Old', 't1', 'Y', 'draft'), ('d4', 'Sub', 't1', 'N', 'deploy');
INSERT INTO BPM_DEFINE_RIGHT VALUES ('d1', 'start', 'u1'), ('d2', 'start', 'u2'), ('d3', 'start', 'u1'), ('d4', 'start', 'u1');
INSERT INTO BPM_DEFINE_FAVORITE VALUES ('d1', 'u1'), ('d2', 'u1');
INSERT INTO BPM_INST VALUES ('i1', 'Leave 1', 'd1', 'running', 'u1', '2026-01-01 10:00:00'),
    ('i2', 'Leave 2', 'd1', 'draft', 'u1', '2026-01-02 10:00:00'), ('i3', 'Leave 3', 'd1', 'end', 'u1', '2026-01-03 10:00:00'),
    ('i4', 'Expense 1', 'd2', 'running', 'u2', '2026-01-04 10:00:00'), ('i5', 'Expense 2', 'd2', 'end', 'u2', '2026-01-05 10:00:00');
INSERT INTO BPM_APPROVE VALUES ('a1', 'i4', 'Check', 'u1', 'agree', 'ok', '2026-01-06 10:00:00'),
    ('a2', 'i5', 'Check', 'u1', 'agree', 'ok', '2026-01-07 10:00:00'), ('a3', 'i1', 'Check', 'u2', 'agree', 'ok', '2026-01-08 10:00:00');
INSERT INTO BPM_TASK VALUES ('k1', 'Check', 'Expense 1', 'i4', 'd2', 'normal', '2026-01-09 10:00:00'),
    ('k2', 'Check', 'Leave 1', 'i1', 'd1', 'agent', '2026-01-10 10:00:00'),
    ('k3', 'Check', 'Expense 1', 'i4', 'd2', 'normal', '2026-01-11 10:00:00'),
    ('k4', 'Check', 'Leave 1', 'i1', 'd1', 'normal', '2026-01-12 10:00:00'),
    ('k5', 'Check', 'Lost', 'ix', 'd1', 'normal', '2026-01-13 10:00:00');
INSERT INTO BPM_TASK_ASSIGN VALUES ('k1', 'user', 'u1'), ('k2', 'org', 'o1'), ('k3', 'org', 'o2'), ('k4', 'user', 'u2'),
    ('k5', 'user', 'u3');
INSERT INTO PARTY_ENTITY VALUES ('o1', 'Sales', 'org'), ('o2', 'Board', 'org');
INSERT INTO PARTY_REL VALUES ('u1', 'o1', 'member'), ('u1', 'o2', 'under');
INSERT INTO PARTY_EMPLOYEE VALUES ('u1', 'Zhang San', 'u1.png');
INSERT INTO BPM_TASK_CHANGE VALUES ('c1', 'k1', 'u1', 'u2', 'running'), ('c2', 'k2', 'u1', 'u2', 'end');
